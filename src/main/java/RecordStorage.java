/*
 * Keeps a single record in an RMS record store, built and parsed through the readFrom and writeTo
 * hooks that subclasses can override; the base pair writes and reads an int and then a string.
 * save deletes the whole store first, so the store holds only the new record, and load reads only
 * the first enumerated record. If a RecordStoreException occurs, load closes and deletes the store
 * and returns false, while save only closes it and returns false.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStorage extends Component {
	public static void deleteStorage() {
		// Exceptions are ignored, so deleting a store that is not there does nothing.
		try {
			RecordStore.deleteRecordStore("3DR." + "B" + "u" + "r" + "a");
		} catch (RecordStoreException rsx) {
		}
	}

	public final boolean load() {
		RecordStore rs = null;
		try {
			// With the create flag set, a missing store is opened empty, and load then returns
			// true without calling readFrom.
			rs = RecordStore.openRecordStore("3DR." + "B" + "u" + "r" + "a", true);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			if (re.hasNextElement()) {
				byte[] data = re.nextRecord();
				ByteArrayInputStream bytes = new ByteArrayInputStream(data);
				DataInputStream in;
				in = new DataInputStream(bytes);
				readFrom(in);
				try {
					in.close();
					bytes.close();
				} catch (IOException ioe) {
				}
			}
			rs.closeRecordStore();
		} catch (RecordStoreException rsx) {
			closeStore(rs);
			deleteStorage();
			return false;
		}
		return true;
	}

	/**
	 * Must read the fields in the same order and types that writeTo writes them.
	 */
	public void readFrom(DataInputStream in) {
		try {
			in.readInt();
			in.readUTF();
		} catch (IOException ioe) {
		}
	}

	public void writeTo(DataOutputStream out) {
		try {
			out.writeInt(0);
			out.writeUTF("zero");
		} catch (IOException ioe) {
		}
	}

	public final boolean save() {
		// Dropping the store first removes any earlier record, so only the record added below
		// remains.
		deleteStorage();
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("3DR." + "B" + "u" + "r" + "a", true);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out;
			out = new DataOutputStream(bytes);
			writeTo(out);
			try {
				out.close();
				bytes.close();
			} catch (IOException ioe) {
			}
			// The bytes are taken after out is closed, which flushes the DataOutputStream into the
			// array.
			byte[] data = bytes.toByteArray();
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
			return true;
		} catch (RecordStoreException rsx) {
			closeStore(rs);
			return false;
		}
	}

	/**
	 * rs is null when opening the store failed, so that case is skipped.
	 */
	private static void closeStore(RecordStore rs) {
		try {
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (RecordStoreException rsx) {
		}
	}
}
