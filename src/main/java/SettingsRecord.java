/*
 * Stores the settings as one int: writeTo writes 10, readFrom reads an int and drops it, and both
 * ignore I/O errors.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SettingsRecord extends RecordStorage {
    public final void readFrom(DataInputStream input) {
        try {
            input.readInt();
        } catch (IOException e) {
        }
    }

    public final void writeTo(DataOutputStream output) {
        try {
            output.writeInt(10);
        } catch (IOException e) {
        }
    }
}
