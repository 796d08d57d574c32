import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameCanvas extends Canvas implements Runnable
{
	// size of the front buffer (canvas)
	public int width, height;
	
	// off-screen buffer that screens render into
	private Image buffer;
	
	// game extended information holder
	public AppState game;

	// current screen
	public Screen screen;

	// when set, number keys are translated into directions
	public boolean numberKeysAsDirections;
	
	public GameCanvas()
	{
		super();
		screen = null;
		// This starts true, so number keys are translated from the first key press.
		numberKeysAsDirections = true;

		game = AppState.getInstance();
	}
	
	/**
	 * Order matters here. The size is read before the buffer is sized to it. init sets the first
	 * screen before the repaint thread starts.
	 */
	public final void start(MIDlet m)
	{
		game.midlet = m;
		game.display  = Display.getDisplay(game.midlet);

		// canvas size
		width        = getWidth();
		height       = getHeight();
		
		game.screenWidth  = width;
		game.screenHeight = height;

		// query whether the display supports color
		game.display.isColor();

		// give the image holder a reference back to the game state
		game.images.owner = game;
		
		buffer = Image.createImage(width, height);
		
		init();

		Thread t = new Thread(this);
		t.start();
	}
	
	public void init()
	{
	}
	
	/**
	 * This loop never ends and ignores interrupts. It repaints at most about 20 times a second.
	 */
	public final void run() 
	{
         while (true) 
         {
         	// repaint roughly every 50 ms
            repaint();
    		try 
            {
                Thread.sleep(50);
            }
            catch (InterruptedException ie) 
            {
            }

         }
	}
	
	/**
	 * The screen renders into the off-screen buffer when one exists, otherwise straight into g.
	 * tick runs after drawing, so its changes show in the next frame.
	 */
	public final void paint(Graphics g)
	{
		Graphics buffGrfx = g;
		if (buffer != null)
			buffGrfx = buffer.getGraphics();

		if (screen != null)
		{
			// process the screen
			screen.render(buffGrfx);
		}
		else
		{
			buffGrfx.setColor(0xFF0000);
			buffGrfx.fillRect(0, 0, width, height);
			buffGrfx.setColor(0);
			buffGrfx.drawString("Gfx Manager", width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);
		}
		
		if (buffer != null)
		{
			//draw the buffer
			g.drawImage(buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
		}
		if (screen != null)
			screen.tick();
	}
	
	private void dispatchKey(int kcode)
	{
		if (screen != null)
		{
			screen.handleKey(kcode);
		}
	}
	
	/**
	 * Game actions are handled first and return, so a number key that the device also maps to a
	 * game action is not sent twice. Screens get Canvas action constants and raw key codes through
	 * the same int.
	 */
	public final void keyPressed(int code)
	{
		int action = getGameAction(code);
		
		switch (action)
		{
			case Canvas.UP:
				// up event
				dispatchKey(Canvas.UP);
				return;
			
			case Canvas.DOWN:
				// down event
				dispatchKey(Canvas.DOWN);
				return;

			case Canvas.LEFT:
				// left event
				dispatchKey(Canvas.LEFT);
				return;
			
			case Canvas.RIGHT:
				// right event
				dispatchKey(Canvas.RIGHT);
				return;
		
			case Canvas.FIRE:
				// fire event
				dispatchKey(Canvas.FIRE);
				return;
		}

		// While numberKeysAsDirections is set, keys 1, 3, 7 and 9 send two events, vertical first.
		// Keys other than 0 to 9, * and # are dropped. Otherwise the raw code passes through.
		if (numberKeysAsDirections)
		{
			switch(code)
			{
				case KEY_NUM1:
					dispatchKey(Canvas.UP);
					dispatchKey(Canvas.LEFT);
					break;
					
				case KEY_NUM2:		
					dispatchKey(Canvas.UP);
					break;
					
				case KEY_NUM3:
					dispatchKey(Canvas.UP);
					dispatchKey(Canvas.RIGHT);
					break;
					
				case KEY_NUM4:
					dispatchKey(Canvas.LEFT);
					break;
					
				case KEY_NUM5:
					dispatchKey(Canvas.FIRE);
					break;
					
				case KEY_NUM6:
					dispatchKey(Canvas.RIGHT);
					break;
					
				case KEY_NUM7:
					dispatchKey(Canvas.DOWN);
					dispatchKey(Canvas.LEFT);
					break;
					
				case KEY_NUM8:
					dispatchKey(Canvas.DOWN);
					break;
					
				case KEY_NUM9:
					dispatchKey(Canvas.DOWN);
					dispatchKey(Canvas.RIGHT);
					break;
					
				case KEY_NUM0:
					dispatchKey(KEY_NUM0);
					break;
					
				case KEY_STAR:
					dispatchKey(KEY_STAR);
					break;
					
				case KEY_POUND:
					dispatchKey(KEY_POUND);
					break;
			}
		}
		else
		{
			dispatchKey(code);
		}
	}
}
