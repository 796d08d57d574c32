public final class ScreenManager extends GameCanvas 
{
	private SplashScreen splashScreen         = null;
	private LoadingScreen loadingScreen      = null;
	private MainMenuScreen mainMenuScreen        = null;
	private HelpScreen textScreen       = null;
	private SystemInfoScreen systemInfoScreen   = null;
	private OptionsScreen optionsScreen       = null;
	private GameScreen gameScreen     = null;
	private AmountScreen amountScreen     = null;
    private RenderScreen renderScreen   = null; 

	public ScreenManager()
	{	
	}
	
	public final void init()
	{
		game.canvas = this;
		splashScreen     = new SplashScreen();
		screen = splashScreen;
	}
	
	public final void goToMenu()
	{
		forwardKey(3);
	}
	
	public final void exitGame()
	{
		forwardKey(0);
	}
	
	/**
	 * Every screen change goes through here. The screen is reset before the paint thread can see
	 * it. numberKeysAsDirections is set again for the new screen.
	 */
	private void setScreen(Screen scr)
	{
		numberKeysAsDirections = true;
		scr.reset();
		screen = scr;
	}
	
	public final void forwardKey(int keyCode)
	{
		// Codes not listed here, and 97, do nothing.
		switch (keyCode)
		{
			// quit
			case 0:
			{
				// clear the store...
				game.clearStore();
				// The store is cleared before notifyDestroyed, because the MIDlet is in the
				// destroyed state after that call.
				game.midlet.notifyDestroyed();
			}
			break;
			
			// go to the loading screen
			case 1:
			{
				if (loadingScreen == null)
					loadingScreen = new LoadingScreen();
				setScreen(loadingScreen);											
			}
			break;
	
			// initialize the game state and go to the menu screen
			case 2:
			{              
				game.initialize();
				if (mainMenuScreen == null)
					mainMenuScreen = new MainMenuScreen();
				setScreen(mainMenuScreen);
			}
			break;

			// go to the menu screen, unless the splash or loading screen is showing
			case 3:
			{              
				// goToMenu lands here, so a menu request is dropped while the splash screen or
				// the loading screen is showing.
				if (screen != loadingScreen && screen != splashScreen)
				{               
					if (mainMenuScreen == null)
						mainMenuScreen = new MainMenuScreen();
					setScreen(mainMenuScreen);	
				}

			}
			break;

			// go to the options screen
			case 13:
			{
				if (optionsScreen == null)
					optionsScreen = new OptionsScreen();
				setScreen(optionsScreen);
			}
			break;
			
			// go to the help scene/screen
			case 14:
			{
				if (textScreen == null)
					textScreen = new HelpScreen();
				textScreen.loadHelpText();
				setScreen(textScreen);	
			}
			break;

			// go to the copyright screen
			case 16:
			{
				if (textScreen == null)
					textScreen = new HelpScreen();
					
				String s;
				s = "Разработчик игры:^Компания Example Games^";
				s += "^Другие игры смотрите на сайте компании:^WAP.GAMES.EXAMPLE^";
				
				s += "^Гонки на машинах и мотоциклах, Шахматы, Шашки, Нарды, Морской бой и другие игры для Вашего телефона можно скачать с сайта^wap.games.example.^^Пробные версии предоставляются бесплатно.";

    		// This shares the HelpScreen instance with case 14, which reloads the help text each
    		// time. '^' is the line-break marker that TextWrapper.wrap splits on.
    		textScreen.setText(s);
				setScreen(textScreen);	
			}
			break;

			// go to the system info screen
			case 911:
			{
				if (systemInfoScreen == null)
					systemInfoScreen = new SystemInfoScreen();
				setScreen(systemInfoScreen);
			}
			break;

			// go to the deal number screen
			case 28:
			{
				if (amountScreen == null)
					amountScreen = new AmountScreen();
				setScreen(amountScreen);
			}
			break;
			
			// start a new numbered deal
			case 11:
				game.board.deal();
				game.board.deck.resetAndShuffle();
				// deal number 11982 is never chosen
				do
					game.dealNumber = game.random.nextInt(1, 32000);
				while (game.dealNumber == 11982);
				Shuffler s = new Shuffler();
				s.dealDeck(game.board.deck, game.dealNumber);
				game.gameWon = false;
				game.dealColumn = 0;
				game.board.destination = game.board.waste;
				game.board.checkWin();
				game.lastColumn = 4;
				game.sendKey(game.nextKey);
				
			break;
			
			// do a new deal
			case 21:
				game.board.deal();
				// After deal(), the size is forced to 52 so case 20 deals the full deck. Unlike
				// case 11, there is no shuffle and no numbered dealDeck.
				game.board.deck.size = 52;
				game.gameWon = false;
				game.dealColumn = 0;
				game.board.destination = game.board.waste;
				game.board.checkWin();
				game.lastColumn = 4;
				game.sendKey(20);
				
			break;

			// draw the next card in the dealing
			case 20:
				// One card per pass. dealColumn cycles 0 to 7, and 20 is re-sent until the deck
				// is empty.
				if (game.board.deck.size > 0)
				{
					game.board.dealTo(game.dealColumn);
					game.dealColumn++;
					if (game.dealColumn == 8)
						game.dealColumn = 0;
					game.sendKey(20);
				}
				else
				{
					game.nextKeyTick = 1;
					// Cases 11 and 21 set lastColumn to 4 before the deal loop, so this is
					// tableau[4]. cursorDepth is -1 if that pile is empty.
					game.board.destination = game.board.tableau[game.lastColumn];
					game.cursorDepth = game.board.tableau[game.lastColumn].count - 1;
					game.board.updateHint();
					game.nextKey = 22;
					game.sendKey(100);
				}
			break;

			// go to the game play screen
			case 22:
				if (gameScreen == null)
					gameScreen = new GameScreen();
				setScreen(gameScreen);
			break;

			// no action
			case 97:
				
			break;

			// go to the render screen
			case 100:
				if (renderScreen == null)
					renderScreen = new RenderScreen();
				setScreen(renderScreen);
			break;
			
			// clear the waste, then continue with step 26
			case 25:				
				game.board.clearWaste();
				game.nextKeyTick = 3;
				game.nextKey = 26;
				game.sendKey(100);
			break;
			
			// automatic moves; repeat through step 27 while the waste is not empty
			case 26:	
				game.board.autoMoveAny(game.safeAutoMoves);
				// The 25, 26, 27 cycle passes through key 100 at every step. It ends only once the
				// waste is empty after autoMoveAny. The wait is then 5 ticks for a won game and 1 for
				// any other end.
				if (game.board.waste.count > 0)
				{
					// loop back
					game.nextKeyTick = 3;
					game.nextKey = 27;
				}
				else
				{
					game.nextKeyTick = 1;
					if (game.gameWon)
						game.nextKeyTick = 5;
					game.nextKey = 22;
				}
				game.sendKey(100);
			break;
			
			// try to move the destination pile, then back to step 25
			case 27:	
				game.board.tryMoveToFoundation(game.board.destination);
				game.nextKeyTick = 3;
				game.nextKey = 25;
				game.sendKey(100);
			break;			
		}	
	}
}
