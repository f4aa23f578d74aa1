/*
 * Runs a small side-on glider game on a full-screen MIDP canvas, with one background thread and
 * the key handler both driving a single integer screen state. startCanvas must come first: it
 * creates the sound object, then starts the thread, which waits until the canvas is shown, loads
 * images and scores, and then loops every 500 ms. Screen changes go only through updateCommands,
 * which keeps a two-step history for Return and sets the labels of the two soft keys. Each stage
 * is parsed from a string into a board grid plus actor positions; moveAll and checkAll then move
 * the actors and resolve jewels, air flow, collisions and landing. All drawing goes into an
 * off-screen image of a fixed logical size, which paint centres on the display.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Runnable lets this same object act as the body of the game thread that startGame creates.
 */
public class GliderCanvas extends FullCanvas implements Runnable, GliderProperty
{
	
		private Image	IMAGE_NOKIA;
		private Image	IMAGE_COM2US;


		/**
		 * A sentinel rather than a real screen: updateCommands treats it as "go back one step" in
		 * the state history.
		 */
		private static final int STATE_PREV 		= -1;

		private static final int STATE_INIT			= 0;			
		private static final int STATE_TITLE		= 2;		
		private static final int STATE_MENU		= 3;	
		private static final int STATE_CONTINUE		= 4;
		private static final int STATE_START		= 5;
		private static final int STATE_HELP			= 6;
		private static final int STATE_SETUP		= 7;
		private static final int STATE_SCORE		= 8;
		private static final int STATE_ABOUT		= 9;
		private static final int STATE_EXIT			= 10;
		private static final int STATE_RUN			= 11;
		private static final int STATE_PAUSE		= 12;
		private static final int STATE_GAMEOVER		= 13;
		
		/**
		 * The loading screen with a progress bar; checkStopWatch leaves it for the title as soon
		 * as the title image exists.
		 */
		private static final int STATE_LOAD			= 1000;
		private static final int STATE_EXIT_Q		= 1001;
		private static final int STATE_TITLE_Q		= 1002;

		/**
		 * The two opening splash screens; any key, or three seconds on the stopwatch, moves on to
		 * the loading screen.
		 */
		protected static final int STATE_NOKIA		= 2001;
		protected static final int STATE_COM2US		= 2002;
		
		/**
		 * Sub-states that matter only while nState is STATE_RUN or STATE_PAUSE: READY and the two
		 * clear states wait for a key, ALIVE is simulated each tick, and DEAD and GAME_OVER
		 * animate the glider falling.
		 */
		private static final int RUN_STATE_READY		= 0;
		private static final int RUN_STATE_ALIVE		= 1;
		private static final int RUN_STATE_DEAD			= 2;
		private static final int RUN_STATE_CLEAR		= 5;
		private static final int RUN_STATE_ALL_CLEAR	= 6;
		private static final int RUN_STATE_GAME_OVER	= 7;

		
		/**
		 * Besides naming soft-key actions, each non-negative id is the row of the imgCommand label
		 * strip that drawCommand shows, so the values must follow that image's order; NULL leaves
		 * the key label blank.
		 */
		private static final int COMMAND_NULL = -1;
		private static final int COMMAND_OPTIONS = 0;
		private static final int COMMAND_SELECT =1;
		private static final int COMMAND_PLAY = 2;
		private static final int COMMAND_OK = 3;
		private static final int COMMAND_RETURN = 4;
		private static final int COMMAND_RETRY = 5;
		private static final int COMMAND_CLOSE = 6;
		

		/**
		 * Both times count game ticks, and each tick sleeps 500 ms, so the UFO shows up after at
		 * least 50 seconds of flight and its beam, which costs a life, after at least 100 seconds.
		 */
		private static final int TIME_UFO_BEAM = 200;
		private static final int TIME_UFO = 100;
		/**
		 * Right-hand limit for the glider's x position, and the edge where birds moving right turn
		 * round (at X_MAX - 1).
		 */
		private static final int X_MAX = 79;

		/**
		 * Logical screen size: 101 x 80 when the display is at least that big, otherwise 96 x 64;
		 * game code uses only these sizes, never the display size.
		 */
		private final int SCREEN_WIDTH =  getWidth() < 101 ? 96 : 101;
		private final int SCREEN_HEIGHT = getHeight() < 80 ? 64 : 80;
		/**
		 * Offsets that centre the logical screen on the display; a 128 x 128 display gives (128 -
		 * 101) / 2 = 13 and (128 - 80) / 2 = 24.
		 */
		private final int ADJUST_X = (getWidth() - SCREEN_WIDTH) / 2;
		private final int ADJUST_Y = (getHeight() - SCREEN_HEIGHT) / 2;


		/**
		 * Because SCREEN_HEIGHT is either 64 or 80, this is 12 on both sizes.
		 */
		private final int LINE_HEIGHT = (SCREEN_HEIGHT) > 100 ? 14 : 12;
		/**
		 * The short screen shows 4 help lines per page over 6 pages, while the taller one shows 6
		 * lines over 4 pages.
		 */
		private final int LINE_PER_PAGE = (SCREEN_HEIGHT < 80) ? 4 : 6;
		private final int N_HELP_PAGE = (SCREEN_HEIGHT < 80) ? 6 : 4;

		private final Font 	FONT_LARGE = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		private final Font FONT_MEDIUM = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		private final Font FONT_SMALL  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		/**
		 * Top-left of the play field inside the off-screen image, set by initRun; every board,
		 * bird, glider and cloud position is drawn relative to it.
		 */
		private int X_START;
		private int Y_START;

		/**
		 * Offset that centres an 8-pixel jewel frame within a board tile, also set by initRun.
		 */
		private int X_JEWEL;
		private int Y_JEWEL;

		private MIDlet midlet;
		private GliderEffect effect;
		private Thread thread;
		private Random rnd = new Random();
		private RecordStore rsData;
		private Image imgOffScreen;
		private Image imgCommand;
		private Image imgChar;
		private Image imgVoidDestination;
		private Image imgCloud;
		private Image imgJewels;
		private Image imgObj;
		private Image imgUfo;
		private Image imgDirArrow;
		private Image imgLogo;
		private Image imgStageClear;
		private Image imgAllStageClear;
		private Image imgGameOver;
		private Image imgTitle;
		private Image imgAbout;
		/**
		 * Command ids currently bound to the left and right soft keys, set through addCommandWrap
		 * and read by getCommand and drawCurrentCommands.
		 */
		private int nCurrentCommand1;
		private int nCurrentCommand2;
		/**
		 * The current screen plus two steps of history; updateCommands shifts them forward on
		 * every change and back on STATE_PREV.
		 */
		private int nState;
		private int nPreviousState;
		private int nSecondPreviousState;
		/**
		 * Number of images loaded so far; drawLoad turns it into the width of the progress bar.
		 */
		private int nCurrentIndex = 0;
		/**
		 * The first NUM_RANKING entries are the ranked table, and the entry at index NUM_RANKING
		 * holds the best score of the current play until rankScore moves it into the table.
		 */
		private int nHighScore[] = new int [4];
		/**
		 * Tick on which the balloon appears, read from the stage string; 0 means the stage has no
		 * balloon.
		 */
		private int nBalloonTime;
		/**
		 * Ticks since the glider was last launched from READY; it drives the UFO, its beam and the
		 * balloon timing.
		 */
		private int nTime;
		/**
		 * Stage on which the balloon was last shown, so retries of the same stage do not bring it
		 * back.
		 */
		private int nLastBalloonStage;
		private int nStage;
		private int nRunState;
		private int nScore;
		/**
		 * Remaining lives; starts at 5 in initRun.
		 */
		private int nGlider;
		private int nMenuIndex;
		/**
		 * Serves both as the highlighted pause-menu row and as the current help page.
		 */
		private int nSubIndex;
		/**
		 * Jewels ('#' tiles) still on the board; the home tile 'H' only completes the stage when
		 * this reaches 0.
		 */
		private int leftJewels;
		private int gliderX;
		private int gliderY;
		private int gliderDirection;
		/**
		 * Bird and cloud arrays hold five entries each, so a stage layout can contain at most five
		 * birds and five cloud starts.
		 */
		private int birdDx[] = new int [5];
		private int birdX[] = new int [5];
		private int birdY[] = new int [5];
		private int birdCount;
		private int cloudX[] = new int [5];
		private int cloudY[] = new int [5];
		private int cloudCount;
		private int balloonX;
		private int balloonY;
		private int nAniSeqBalloon;
		private boolean balloonVisible;
		private int ufoX;
		private int ufoY;
		private int nAniSeqUFO;
		private int beamX;
		private int beamY;
		private boolean beamVisible;
		private int nAniSeqDirArrow;
		private int nAniSeqGlider;
		private int nAniSeqTitle;
		private int nAniBottomSeq;
		private int nAniSeqBirds;
		private int preGliderDirection;
		private int preDirection;
		private int regionH[] = new int [7];
		private int regionV[] = new int [2];
		/**
		 * Board cells hold character codes as ints, with 0 for empty; row 6 is the floor row that
		 * air flow, landing and drawBottom read.
		 */
		private int board[][] = new int [BOARD_HEIGHT][BOARD_WIDTH];
		private boolean on;

		/**
		 * Start time for the splash-screen timer used by checkStopWatch.
		 */
		protected long lStopWatchStartTime;

		/**
		 * Each '&' marks a line break for drawText, giving five lines here.
		 */
		protected static final String STR_DEMO = "This is a demo&version. The full&version is avail-&able from your&carrier/operator.";


		protected static final int        COLOR_YELLOW       = 0;
		protected static final int        COLOR_ORANGE       = 0;
		protected static final int        COLOR_RED          = 0;
		protected static final int        COLOR_BROWN        = 0;
		protected static final int        COLOR_SKY_BLUE     = 0xFFFFFF;
		protected static final int		COLOR_WHITE			= 0xFFFFFF;
		protected static final int		COLOR_BLACK			= 0;
		protected static final int		COLOR_LIGHT_GRAY	= 0xFFFFFF;
		protected static final int		COLOR_GRAY			= 0;
		protected static final int		COLOR_DARK_GRAY		= 0;
		protected static final int		COLOR_BLUE			= 0;
		protected static final int		COLOR_LIGHT_BLUE	= 0;
		


	/**
	 * Field initialisers run before this body, so SCREEN_WIDTH and SCREEN_HEIGHT are already set
	 * when the off-screen buffer is sized; images are loaded later on the game thread.
	 */
	public GliderCanvas(GliderMIDlet midlet)
	{
		imgOffScreen = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT);
		
		this.midlet = midlet;
	}
	
	/**
	 * The sound object has to exist before the thread starts, because reaching the title screen
	 * plays a sound through it.
	 */
	protected void startCanvas()
	{
		effect = new GliderEffect();
		
		startGame();
	}
	
	/**
	 * Ends the MIDlet immediately; scores are written earlier, when the title or pause screen is
	 * entered.
	 */
	protected void destroyCanvas()
	{
		//exit immediately
		{
			midlet.notifyDestroyed();
		}
	}

	/**
	 * Only a running game is switched to the pause screen, which also saves the scores; on any
	 * other screen this does nothing.
	 */
	protected void pauseCanvas()
	{
		if( nState == STATE_RUN)
		{
			updateCommands( STATE_PAUSE );
		}
	}
	
	/**
	 * The null check means that repeated calls start only one game thread.
	 */
	protected void startGame()
	{
		if( thread == null )
		{
			thread = new Thread( this );
			thread.start();
		}
	}
	
	/**
	 * Maps a menu position to a screen change. The pause menu calls this with its row plus one, so
	 * its rows reach cases 1 to 4. Case 4 quits the application from the main menu but returns to
	 * the title from pause.
	 */
	private void doJob( int menuIndex )
	{
		switch( menuIndex )
		{
			case 0:
				updateCommands( STATE_START );
				break;
			case 1:
				updateCommands( STATE_HELP );
				break;
			case 2:
				updateCommands( STATE_SCORE );
				break;
			case 3:
				updateCommands( STATE_ABOUT );
				break;
			case 4:
				if( nState == STATE_MENU )
				{
					updateCommands( STATE_EXIT );
				}
				else
				{
					updateCommands( STATE_TITLE );
				}
				break;
		}
	}


	/**
	 * Only records the two ids; nothing is drawn until the next paint calls drawCurrentCommands.
	 */
	protected void	addCommandWrap( int firstCommand, int secondCommand )
	{
		nCurrentCommand1 = firstCommand;
		nCurrentCommand2 = secondCommand;
	}


	/**
	 * Changes the screen while keeping a two-step history. For example, title to menu to help,
	 * then Return, gives nState MENU and nPreviousState TITLE. nSecondPreviousState is left
	 * unchanged on a pop, so a second Return lands on TITLE.
	 */
	protected void updateCommands( int newState )
	{
		if( newState == STATE_PREV )
		{
			nState = nPreviousState;
			nPreviousState = nSecondPreviousState;
		}
		else
		{
			nSecondPreviousState = nPreviousState;
			nPreviousState = nState;
			nState = newState;
		}

		// Chooses the soft-key labels for the new screen; START, LOAD and the splash states keep
		// whatever labels were already set.
		if ( nState == STATE_RUN )
		{
			addCommandWrap( COMMAND_NULL, COMMAND_OPTIONS );
		}
		else if ( nState == STATE_TITLE )
		{
			addCommandWrap( COMMAND_OPTIONS, COMMAND_PLAY );
		}
		else if ( nState == STATE_MENU || nState == STATE_PAUSE )
		{
			addCommandWrap( COMMAND_SELECT, COMMAND_RETURN );
		}
		else if (   nState == STATE_HELP ||
					nState == STATE_SCORE ||
					nState == STATE_ABOUT )
		{
			addCommandWrap( COMMAND_NULL, COMMAND_RETURN );
		}
		else
		if( nState == STATE_EXIT )
		{
			destroyCanvas();
		}
		else if( nState == STATE_GAMEOVER )
		{
			addCommandWrap( COMMAND_CLOSE, COMMAND_RETRY );
		}
	
		// Side effects of entering a screen. The title saves the scores, resets the menu cursor
		// and resets score, lives and stage through initRun, which reads image sizes, so the title
		// may only be reached after the images are loaded.
		if( nState == STATE_TITLE )
		{
			saveData();
			nMenuIndex = 0;
			initRun();
			effect.playSound( GliderEffect.SOUND_TITLE );
		}
		else if( nState == STATE_HELP )
		{
			nSubIndex = 0;
			repaint();
		}
		else if( nState == STATE_SCORE )
		{
			// A pending score is ranked before the table is shown.
			rankScore( 0 );
			repaint();
		}
		else if( nState == STATE_MENU || nState == STATE_ABOUT )
		{
			repaint();
		}
		else if( nState == STATE_PAUSE )
		{
			saveData();
			nSubIndex = 0;
			repaint();
		}
	}


	/**
	 * Carries out a soft-key action. The same id can mean different things depending on the
	 * screen, for example OPTIONS opens the menu from the title but pauses from any other screen.
	 */
	public void commandAction( int commandId )
	{
		if( commandId == COMMAND_PLAY )
		{
			updateCommands( STATE_START );
		}
		else if( commandId == COMMAND_OPTIONS )
		{
			if( nState == STATE_TITLE )
			{
				updateCommands( STATE_MENU );
			}
			else
			{
				updateCommands( STATE_PAUSE );
			}
		}
		else if( commandId == COMMAND_RETURN )
		{
			updateCommands( STATE_PREV );
		}
		else if( commandId == COMMAND_SELECT )
		{
			if( nState == STATE_MENU )
			{
				doJob( nMenuIndex );
			}
			else if( nState == STATE_PAUSE )
			{
				// Pause rows are shifted by one so that row 0 maps to help rather than to starting
				// a new game.
				doJob( nSubIndex + 1 );
			}
		}
		else if( commandId == COMMAND_CLOSE )
		{
			// Ranks the finished game's score, then goes to the title, whose entry also saves the
			// table.
			rankScore( 0 );
			
			updateCommands( STATE_TITLE );
		}
		else if( commandId == COMMAND_OK )
		{
			updateCommands( STATE_PREV );
		}
		else if( commandId == COMMAND_RETRY )
		{
			// 1. check if this is a high score
			rankScore( 0 );
			
			// 2. save the data on stage
			saveData();
			
			// 3. restart from stage 1
			initRun();
			updateCommands( STATE_START );
		}
	}


	/**
	 * Left soft key gives the first bound command, while the right soft key and the select key
	 * both give the second; any other key gives COMMAND_NULL.
	 */
	public int getCommand( int keyCode )
	{
		if( keyCode == -6 )			// left soft key
		{
			return nCurrentCommand1;
		}
		else if( keyCode == -7 || keyCode == -5 )		// right soft key or select key
		{
			return nCurrentCommand2;
		}
		else
		{
			return COMMAND_NULL;
		}
	}


	protected void keyPressed( int keyCode )
	{
		// On either splash screen any key skips straight to the loading screen, even while images
		// are still loading.
		if( nState == STATE_NOKIA )
		{
			updateCommands(STATE_LOAD);
		}
		else
		if( nState == STATE_COM2US )
		{
			updateCommands(STATE_LOAD);
		}
		else
		if( keyCode == -6 ||
			keyCode == -7 ||  keyCode == -5 )
		{
			// Soft keys are handled only as commands and never reach the per-screen handling
			// below.
			commandAction( getCommand( keyCode ) );
			return;
		}
		else
		if( keyCode == KEY_STOP )			// closes the options window
		{
			// On other screens KEY_STOP is swallowed without any change.
			if( nState == STATE_MENU	||
				nState == STATE_PAUSE )
			{
				updateCommands( STATE_PREV );
			}
			return;
		}
		else if( nState == STATE_RUN )
		{
			// Steering moves 3 pixels and clamps to 0..X_MAX; for example, gliderX 78 plus 3 gives
			// 81, which is clamped to 79. Other keys are ignored while the glider is flying.
			if( nRunState == RUN_STATE_ALIVE )		// Alive
			{
				switch( getKeyDir( keyCode ) )
				{
                case Canvas.LEFT:
                    gliderX -= 3;
                    gliderDirection =  -1;
					if( gliderX < 0 )
					{
						gliderX = 0;
					}
                    break;
                case Canvas.RIGHT:
                    gliderX += 3;
                    gliderDirection = 1;
					if( gliderX > X_MAX )
					{
						gliderX = X_MAX;
					}
                    break;
				}
			}
			else if( nRunState == RUN_STATE_READY  )		// Go
			{
				// Any key launches the glider, and the UFO timer starts from zero at that point.
				nTime = 0;
				nRunState = RUN_STATE_ALIVE;
			}
			else if( nRunState == RUN_STATE_CLEAR ) 	// Level Clear
			{
				// Left and right are ignored here so that a steering key still being pressed does
				// not skip the stage-clear screen.
				if( getKeyDir( keyCode ) == Canvas.LEFT ||
					getKeyDir( keyCode ) == Canvas.RIGHT   )
				{
				}
				else
				{
					// Go to the next level
					nStage++;
					// READY is set before the new stage loads, so the next tick waits for a key
					// instead of simulating; the score is pushed into the pending high-score slot
					// first.
					nRunState = RUN_STATE_READY;
					saveGameData();
					initStage( nStage );
				}
			}
			else if( nRunState == RUN_STATE_ALL_CLEAR )		// All Clear
			{
				if( getKeyDir( keyCode ) == Canvas.LEFT ||
					getKeyDir( keyCode ) == Canvas.RIGHT   )
				{
				}
				else
				{
					// Back to Title Screen
					updateCommands( STATE_TITLE );
				}
			}
			else if( nRunState == RUN_STATE_DEAD )		// Dead
			{
				if( getKeyDir( keyCode ) == Canvas.LEFT ||
					getKeyDir( keyCode ) == Canvas.RIGHT   )
				{
				}
				else
				{
					// Retry
					nRunState = RUN_STATE_READY;
					saveGameData();	
					initStage( nStage );
				}
			}
			else if( nRunState == RUN_STATE_GAME_OVER )		// Game Over
			{
				if( getKeyDir( keyCode ) == Canvas.LEFT  ||
					getKeyDir( keyCode ) == Canvas.RIGHT    )
				{
				}
				else
				{
					// Show the game over screen
					updateCommands( STATE_GAMEOVER );
				}
			}
		}
		else if( nState == STATE_MENU )
		{
			// Up and Down wrap around the full menu list; with five entries, Up from row 0 goes to
			// row 4.
			if( getKeyDir( keyCode ) == Canvas.UP )
			{
				if( nMenuIndex > 0 )
				{
					nMenuIndex--;
				}
				else
				{
					nMenuIndex = (S_MENU_TEXT.length - 1);
				}
			}
			else if( getKeyDir( keyCode ) == Canvas.DOWN )
			{
				if( nMenuIndex < (S_MENU_TEXT.length - 1) )
				{
					nMenuIndex++;
				}
				else
				{
					nMenuIndex = 0;
				}
			}
			else if( getKeyDir( keyCode ) == Canvas.FIRE )
			{
				doJob( nMenuIndex );
			}
			
			repaint();
		}
		else if( nState == STATE_PAUSE )
		{
			// The pause menu wraps over one entry fewer than the main menu, because its list omits
			// the first menu entry.
			if( getKeyDir( keyCode ) == Canvas.UP )
			{
				if( nSubIndex > 0 )
				{
					nSubIndex--;
				}
				else
				{
					nSubIndex = (S_MENU_TEXT.length - 2);
				}
			}
			else if( getKeyDir( keyCode ) == Canvas.DOWN )
			{
				if( nSubIndex < (S_MENU_TEXT.length - 2) )
				{
					nSubIndex++;
				}
				else
				{
					nSubIndex = 0;
				}
			}
			else if( getKeyDir( keyCode ) == Canvas.FIRE )
			{
				doJob( nSubIndex + 1 );
			}

			repaint();
		}
		else if( nState == STATE_HELP )
		{
			// Help pages are clamped rather than wrapped, and a repaint happens only when the page
			// actually changes.
			if( getKeyDir(  keyCode ) == Canvas.UP )
			{
				if( nSubIndex > 0 )
				{
					nSubIndex--;
					repaint();
				}
			}
			else if( getKeyDir( keyCode ) == Canvas.DOWN )
			{
				if( nSubIndex < (N_HELP_PAGE - 1) )
				{
					nSubIndex++;
					repaint();
				}
			}
			else if( getKeyDir( keyCode ) == Canvas.FIRE )
			{
				updateCommands(STATE_PREV);
			}

		}
		else if( nState == STATE_SCORE || nState == STATE_ABOUT )
		{
			if( getKeyDir( keyCode ) == Canvas.FIRE )
			{
				updateCommands( STATE_PREV );
			}
		}
		

	}


	/**
	 * Polls every 100 ms until the canvas is on screen, so the repaints made during image loading
	 * are visible, then loads resources and never returns from the game loop.
	 */
	public void run()
	{
		do
		{
			delay( 100 );
		} while(!isShown());
		
		loadResource();
		gameThread();
	}


	private void gameThread()
	{
		while( true )
		{
			// One tick of the running game: move the actors, request a frame, then resolve
			// collisions and timers.
			if( nState == STATE_RUN )
			{
				if( nRunState == RUN_STATE_ALIVE )
				{
					moveAll();
				}
				else if( nRunState == RUN_STATE_DEAD ||
					     nRunState == RUN_STATE_GAME_OVER)
				{
					// While dying, the row is computed with a 2-pixel margin. Above row 6 the
					// glider drops 4 pixels and flips its facing each tick to tumble; once it
					// reaches row 6 it is snapped to the same floor height that a landing in
					// checkAll uses.
					int h = ((gliderY + TILE_HEIGHT - 2) / TILE_HEIGHT);
					
					if( h < 6 )
					{
						gliderY += 4;
						gliderDirection *= -1;
					}
					else
					{
						gliderY = ((h*TILE_HEIGHT) - TILE_HEIGHT + 2);
					}
				}

				repaint();

			
				if( nRunState == RUN_STATE_ALIVE )
				{
					checkAll();

					// Exact equality makes the UFO sound play only once per launch.
					if( nTime == TIME_UFO )
					{
						effect.playSound( GliderEffect.SOUND_UFO );		// UFO appears
					}
					
					nTime++;

					if ( nBalloonTime > 0 )
					{

						// The balloon appears once, on its scheduled tick, and only the first time
						// this stage is played since the game started.
						if ( nTime == nBalloonTime && nLastBalloonStage != nStage )
						{
							nLastBalloonStage = nStage;
							balloonVisible = true;
						}
					}

					if( nTime > TIME_UFO_BEAM )
					{
						dieOne();
					}
				}

			}
			else if( nState == STATE_START )
			{
				// Each new game begins at stage 1, with balloon history cleared; score and lives
				// were already reset by initRun on the way through the title or the retry command.
				nStage = 1;
				nLastBalloonStage = 0;
				initStage( nStage );
				nRunState = RUN_STATE_READY;
				
				updateCommands( STATE_RUN );
			}	
			else
			{	
	
				// Non-game screens still repaint every tick, and the stopwatch check advances the
				// splash and loading screens from here once images are loaded.
				repaint();
				
				//	get timing information for startup screens
				checkStopWatch();
		
			}

			// The fixed 500 ms sleep sets the game speed; every tick count above is measured in
			// these steps.
			delay( 500 );
		}
	}


	protected void paint( Graphics g )
	{
		Graphics	gScreenBuffer = imgOffScreen.getGraphics();


		paintOffScreen( gScreenBuffer );

		// Subtracting the current translation makes the offset absolute, so the logical screen is
		// centred even if the Graphics object arrives already translated.
		g.translate( ADJUST_X - g.getTranslateX(), ADJUST_Y - g.getTranslateY() );
		g.drawImage( imgOffScreen, 0, 0, Graphics.TOP | Graphics.LEFT );
	}



	private void paintOffScreen( Graphics g )
	{
		if( nState == STATE_RUN )
		{
			clearScreen( g );
						
			drawAllThings( g );

			if( nRunState == RUN_STATE_READY )
			{
				 drawReady( g );
			}
			else if( nRunState == RUN_STATE_CLEAR )
			{
				 drawStageClear( g );
			}
			else if( nRunState == RUN_STATE_ALL_CLEAR )
			{
				 drawAllStageClear( g );
			}
			else if( nRunState == RUN_STATE_GAME_OVER )
			{
				 drawGameOver( g );
			}

			// On the short 64-pixel screen the soft-key labels are hidden during flight so they do
			// not cover the play field.
			if( nRunState != RUN_STATE_ALIVE || SCREEN_HEIGHT > 79)
				drawCurrentCommands( g );
		}
		else
		if( nState == STATE_PAUSE )
		{
			clearScreen( g );
			
			drawAllThings( g );
			paintPause( g );
			
			drawCurrentCommands( g );
		}
		else if( nState == STATE_TITLE )
		{
			clearScreen( g );
	
			paintTitle( g );
			
			drawCurrentCommands( g );
		}
		else if( nState == STATE_MENU )
		{
			clearScreen( g );

			paintTitle( g );
			paintMenu( g );

			drawCurrentCommands( g );
		}
		else if( nState == STATE_HELP )
		{
			clearScreen( g );
	
			paintHelp( g );
			
			drawCurrentCommands( g );
		}
		else
		if( nState == STATE_SCORE )
		{
			clearScreen( g );
		
			paintScore( g );
			
			drawCurrentCommands( g );
		}
		else
		if( nState == STATE_ABOUT )
		{
			clearScreen( g );
			
			paintAbout( g );
			
			drawCurrentCommands( g );
		}
		else if( nState == STATE_LOAD )
		{
			drawLoad( g );
		}
		else if( nState == STATE_GAMEOVER )
		{
			clearScreen( g );
			
			paintScore( g );
			
			drawCurrentCommands( g );
		}
		else if( nState == STATE_NOKIA )
		{
			// The first splash uses a black background, the second a white one.
			clearScreen( g, CLR_BLACK );

			drawImageCenter( g, IMAGE_NOKIA );
		}
		else if( nState == STATE_COM2US )
		{
			clearScreen( g, COLOR_WHITE );

			drawImageCenter( g, IMAGE_COM2US );
		}
	}

	
	/**
	 * Lays out the play field and resets a game. On the 101 x 80 screen, X_START = (101 - 91) / 2
	 * = 5 and Y_START = 11 - 8 = 3; on 96 x 64, X_START = 2 and Y_START = -5, which stays as is
	 * because it is not above 8.
	 */
	private void initRun()
	{
		X_START = ((SCREEN_WIDTH - 91) / 2);
		Y_START = ((SCREEN_HEIGHT - 60 - 10 + 1 ) );
		if( Y_START > 8 )
		{
			Y_START -= 8;
		}

		// imgChar is laid out as 7 columns by 3 rows of tiles and imgJewels as 3 frames across;
		// the difference between tile and frame size, halved, centres a jewel in its tile.
		X_JEWEL = (imgChar.getWidth() / 7 - imgJewels.getWidth() / 3) / 2;
		Y_JEWEL = (imgChar.getHeight() / 3 - imgJewels.getHeight()) / 2;
		
		// Stage 0 means no layout is loaded; initStage returns early for it after clearing the
		// timer.
		nStage = 0;
		nScore = 0;
		nGlider = 5;
		initStage( nStage );
	}


	/**
	 * Builds the board and actor lists for a 1-based stage number from STAGE_DATA, resetting
	 * counts first so a retry starts from the original layout.
	 */
	private void initStage( int newStage )
	{
		nTime = 0;

		if( newStage == 0 )
		{
			return;
		}

		birdCount = 0;
		cloudCount = 0;
		leftJewels = 0;

		balloonVisible = false;
	
		for( int i = 0; i < BOARD_HEIGHT; ++i )
		{
			for( int j = 0; j < BOARD_WIDTH; ++j )
			{	
				// The stage string is read row by row: cell (i, j) is character i * BOARD_WIDTH +
				// j.
				char cTemp = STAGE_DATA[ newStage - 1 ].charAt( i * BOARD_WIDTH + j );
				board[i][j] = 0;

				// '}' and '{' mark the glider's start tile, facing right and left respectively;
				// the cell itself stays empty.
				if( cTemp == '}' )
				{
					gliderX = j * TILE_WIDTH;
					gliderY = i * TILE_HEIGHT;
					gliderDirection = 1;
				}
				else if( cTemp == '{' )
				{
					gliderX = j * TILE_WIDTH;
					gliderY = i * TILE_HEIGHT;
					gliderDirection = -1;
				}
				else if( cTemp == '>' )
				{
					// '>' and '<' add a bird moving 2 pixels per tick to the right or left; the
					// cell stays empty, so birds only live in the arrays.
					birdX[birdCount] = j * TILE_WIDTH;
					birdY[birdCount] = i * TILE_HEIGHT;
					birdDx[birdCount] = 2;
					birdCount++;
				}
				else if( cTemp == '<' )
				{
					birdX[birdCount] = j * TILE_WIDTH;
					birdY[birdCount] = i * TILE_HEIGHT;
					birdDx[birdCount] = -2;
					birdCount++;
				}
				else if( cTemp == '.' )
				{
					board[i][j] = 0;
				}
				else if( cTemp == '=' )
				{
					// '=' starts a cloud image and '-' continues one; both store '=', which is the
					// code birds turn round at.
					board[i][j] = '=';
					cloudX[cloudCount] = j * TILE_WIDTH;
					cloudY[cloudCount] = i * TILE_HEIGHT;
					cloudCount++;
				}
				else if( cTemp == '-' )
				{
					board[i][j] = '=';
				}
				else if( cTemp == '#' )
				{
					// Only '#' counts towards leftJewels; '*' items fall through to the default
					// branch and are stored as is.
					leftJewels++;
					board[i][j] = cTemp;
				}
				else if( cTemp == '&' )
				{
					// The balloon start tile is stored as '&', which also acts as a floor code
					// when it lies in row 6.
					board[i][j] = '&';
					balloonX = j * TILE_WIDTH;
					balloonY = i * TILE_HEIGHT;
					balloonVisible = false;
				}
				else
				{
					board[i][j] = cTemp;
				}
			}
		}	
		
		// Three digits after the board give the balloon tick, with the first digit weighted by 50,
		// not 100; for example "123" gives 1 * 50 + 2 * 10 + 3 = 73 ticks.
		nBalloonTime = (STAGE_DATA[ newStage - 1 ].charAt( 49 ) - '0') * 50 +
					   (STAGE_DATA[ newStage - 1 ].charAt( 50 ) - '0') * 10 +
					   (STAGE_DATA[ newStage - 1 ].charAt( 51 ) - '0');
	}



	/**
	 * Number keys 2, 4, 5, 6 and 8 are mapped directly so they work even where getGameAction maps
	 * them differently; all other keys use the platform's game action.
	 */
	private int getKeyDir(int keyCode)
	{
		if (keyCode == Canvas.KEY_NUM5)
			return Canvas.FIRE;
		else if (keyCode == Canvas.KEY_NUM2)
			return Canvas.UP;
		else if (keyCode == Canvas.KEY_NUM8)
			return Canvas.DOWN;
		else if (keyCode == Canvas.KEY_NUM6)
			return Canvas.RIGHT;
		else if (keyCode == Canvas.KEY_NUM4)
			return Canvas.LEFT;
		else
			return getGameAction(keyCode);
	}


	/**
	 * The DEAD check stops several hits in one tick from costing more than one life; the last life
	 * turns the fall into game over.
	 */
	private void dieOne()
	{
		if( nRunState != RUN_STATE_DEAD )
		{
			nRunState = RUN_STATE_DEAD;
			
			nGlider--;
	
			effect.playSound( GliderEffect.SOUND_FLY_DOWN );		// glider dies
	
			if( nGlider <= 0 )
			{
				nRunState = RUN_STATE_GAME_OVER;
			}
		}
	}



	/**
	 * Offers the current score to the pending high-score slot.
	 */
	private void saveGameData()
	{
		putScore( 0, nScore );
	}


	/**
	 * Box overlap test on the absolute distances, using strict less-than; with limits 11 and 6, dx
	 * 10 and dy 5 hit, while dx 11 misses.
	 */
	private boolean collision( int x1, int y1, int x2, int y2, int adjustX, int adjustY )
	{
		int dx = Math.abs( x1 - x2 );
		int dy = Math.abs( y1 - y2 );

		if( (dx < adjustX) && (dy < adjustY) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	/**
	 * Moves birds back and forth between walls and clouds, keeps the glider inside the field and
	 * lifts a visible balloon; the glider's own flying is applied in keyPressed and checkAll.
	 */
	private void moveAll()
	{
		int i, k, h;


		for( i = 0; i < birdCount; ++i )
		{
			if( birdDx[i] < 0 )
			{
				// Left-moving birds look up the cell under their leading edge before moving. On a
				// reversal the new step is applied twice to undo the move: x 1 with dx -2 gives
				// -1, then dx becomes 2 and x becomes 3.
				k = (birdX[i] + 6) / TILE_WIDTH;
				h = birdY[i] / TILE_HEIGHT;
				birdX[i] = birdX[i] + birdDx[i];

				if( birdX[i] < 0 )
				{
					birdDx[i] = -birdDx[i];
					birdX[i] = birdX[i] + 2 * birdDx[i];
				}
				else
				if( board[h][k] == '=' )
				{
					birdDx[i] = -birdDx[i];
					birdX[i] = birdX[i] + 2 * birdDx[i];
				}
			}
			else
			if( birdDx[i] > 0 )
			{
				// Right-moving birds test the column under x + 17, capped at 6. They reverse at
				// X_MAX - 1 = 78, so x 77 plus 2 gives 79, then x becomes 75 moving left.
				k = (birdX[i] + 17) / TILE_WIDTH;
				h = birdY[i] / TILE_HEIGHT;
				
				if( k > 6 ) k = 6;
				
				birdX[i] = birdX[i] + birdDx[i];
				
				if( birdX[i] >= X_MAX - 1 )
				{
					birdDx[i] = -birdDx[i];
					birdX[i] = birdX[i] + 2 * birdDx[i];
				}
				else
				if( board[h][k] == '=' )
				{
					birdDx[i] = -birdDx[i];
					birdX[i] = birdX[i] + 2 * birdDx[i];
				}
			}
		}


		// Keeps the glider at least 4 pixels below the top of both the off-screen image and the
		// board, then inside 0..X_MAX horizontally.
		if( (Y_START + gliderY) < 4 )
			gliderY = 4 - Y_START;
		if( gliderY < 4 )
		gliderY = 4;
		if( gliderX < 0 )
		gliderX = 0;
		if( gliderX > X_MAX )
		gliderX = X_MAX;


		// The balloon rises 2 pixels per tick once it is visible.
		if( balloonVisible )
			balloonY -=2;
	}


	/**
	 * Resolves one tick of play in a fixed order: pick-ups, air flow, bird hits, balloon, ceiling,
	 * then floor. The tile under the glider's centre (x + 8, y + 8) is used for both pick-ups and
	 * air flow.
	 */
	private void checkAll()
	{
		int k, h;


		// 1. check if I get a jewel(#)
		k = (gliderX + 8) / TILE_WIDTH;
		h = (gliderY + 8) / TILE_HEIGHT;

		// A '#' jewel is worth 5 points and brings the stage closer to completion.
		if( board[h][k] == '#' && 
			collision( gliderX, gliderY, k * TILE_WIDTH, h * TILE_HEIGHT, 11, 6 ) )
		{
			effect.playSound( GliderEffect.SOUND_JEWELS );		// jewel collected
			board[h][k] = 0;
			leftJewels--;
			nScore += 5;
			putScore( 0, nScore );
		}
		else
		if( board[h][k] == '*' &&
		collision( gliderX, gliderY, k * TILE_WIDTH, h * TILE_HEIGHT, 11, 6 ) )
		{
			board[h][k] = 0;
			nScore += 5;
			putScore( 0, nScore );
		}


		// 2. check air flow
		int offset;


		// Air flow weakens with horizontal distance from the column's left edge. A glider 2 pixels
		// from it gets offset 1, so an 'A' floor tile lifts it 3 pixels and a 'V' tile pushes it
		// down 3.
		offset = Math.abs( k * TILE_WIDTH - gliderX );
		offset /= 2;

		if( board[6][k] == 'A' )
		{
			gliderY -= (4 - offset);
		}
		else if( board[6][k] == 'V' )
		{
			gliderY += (4 - offset);
		}
		else if( board[6][k] == '&' )
		{
			// '&', 'H' and 'T' floor tiles give a slow 1-pixel sink; any other floor code leaves
			// the height unchanged.
			gliderY++;
		}
		else if( board[6][k] == 'H' )
		{
			gliderY++;
		}
		else if( board[6][k] == 'T' )
		{
			gliderY++;
		}


		// 3. check if glider hits a bird
		for( int i = 0; i < birdCount; ++i )
		{
			// Birds are tested centre to centre with an 11 x 9 box.
			if( collision( gliderX + 8, gliderY + 8, birdX[i] + 8, birdY[i] + 8,11, 9 ) )
			{
				dieOne();
			}
		}


		// 4. check if glider gets balloon
		if ( balloonVisible )
		{
			// The glider's y includes Y_START here but the balloon's does not; touching the
			// balloon gives one extra life and hides it.
			if(	collision( gliderX + 8, Y_START + gliderY + 7,
						 balloonX + 3, balloonY + 3, 11,9 ) )
			{
				effect.playSound( GliderEffect.SOUND_BALLOON );		// extra life
				
				nGlider++;				// Special item pops up here. (balloon => more lives)
				balloonVisible = false;
			}
		}


		// 5. check if glider hits escape
		if( Y_START == 0 && nTime > TIME_UFO && gliderY < 9)
		{
			dieOne();
		}


		// 6. check if glider falls on the floor
		h = ((gliderY + TILE_HEIGHT - 2) / TILE_HEIGHT);	// row position

		if( h == 6 )					// Floor position make die
		{
			gliderY = ((h*TILE_HEIGHT) - TILE_HEIGHT + 2);
			// Landing on the home tile 'H' with every jewel collected clears the stage (or the
			// whole game on the last stage) and scores 50; landing anywhere else, or too early,
			// costs a life.
			if( board[6][k] == 'H' )
			{
				if( leftJewels == 0 )
				{
					if( nStage == STAGE_DATA.length )
					{
						nRunState = RUN_STATE_ALL_CLEAR;
					}
					else
					{
						nRunState = RUN_STATE_CLEAR;
					}

					effect.playSound( GliderEffect.SOUND_ENDING );		// stage cleared

					nScore += 50;
				}
				else
				{
					dieOne();
				}
			}
			else
			{
				dieOne();
			}
		}
	}




	private void paintTitle( Graphics g )
	{
		// Vertically centres the title image and logo height in the area above the 10-pixel
		// command strip.
		int dy = ((SCREEN_HEIGHT - 10) - imgLogo.getHeight() - imgTitle.getHeight()) / 2;


		// 1. draw title image
		g.drawImage( imgTitle, SCREEN_WIDTH / 2, dy, Graphics.TOP | Graphics.HCENTER );


		// 2. draw glider image
		nAniSeqGlider = (nAniSeqGlider + 1) % 3;
		drawClipImage( g, 7, dy + 10, imgChar, TILE_WIDTH, TILE_HEIGHT * nAniSeqGlider, TILE_WIDTH, TILE_HEIGHT );


		// 3. reset clip
		g.setClip( 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT );
	}


	private void paintMenu( Graphics g )
	{
		// The main menu shows every entry, with nMenuIndex highlighted in an 80-pixel-wide window.
		drawWindow( g, S_OPTION, S_MENU_TEXT, nMenuIndex, 0, S_MENU_TEXT.length, 80 );
	}

	
	private void paintPause( Graphics g )
	{
		// Starting the list at entry 1 hides the first menu entry, and nSubIndex counts from
		// there, matching doJob(nSubIndex + 1).
		drawWindow( g, S_OPTION, S_MENU_TEXT, nSubIndex, 1, S_MENU_TEXT.length, 80 );
	}


	private void paintHelp( Graphics g )
	{
		// scroll bar
		int barY = ((SCREEN_HEIGHT - 10) * nSubIndex) / N_HELP_PAGE;
	
		g.setClip( 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT - 9 );
		g.setColor( COLOR_BLACK );
		g.drawRect( SCREEN_WIDTH - 6, 0, 4, SCREEN_HEIGHT - 9 - 1 );
		g.fillRect( SCREEN_WIDTH - 6, barY, 4, (((SCREEN_HEIGHT - 10) * (nSubIndex + 1) / N_HELP_PAGE) - barY));


		g.setFont( FONT_SMALL );

		if( SCREEN_HEIGHT < 80 )
		{
			int y;
			// On the short screen text starts at 32 - 24 + 6 = 14 pixels; each drawn line advances
			// 12 pixels and the loop takes back 2, giving 10-pixel spacing.
			y = (SCREEN_HEIGHT / 2) - ((LINE_PER_PAGE * (LINE_HEIGHT)) / 2) +(LINE_HEIGHT / 2);

			if(  nSubIndex == 0 )
			{

				g.setColor( CLR_RED );
				g.drawString(S_HELP, SCREEN_WIDTH / 2, 4, Graphics.TOP | Graphics.HCENTER ); 

				g.setColor( COLOR_BLACK );
				
				for( int j = nSubIndex * LINE_HELP_PAGE; j < (nSubIndex * LINE_HELP_PAGE) + LINE_HELP_PAGE; ++j )
				{
					y = drawStringLeft( g, S_HELP_TEXT[j], y );
					y -= 2;
				}

			}

			else
			{	
				g.setColor( COLOR_BLACK );
				int i = nSubIndex;

				// Pages 0 to 3 are text, LINE_HELP_PAGE lines each; pages 4 and 5 each pair two
				// legend lines with their floor-tile icons from imgObj.
				if( i < 4 )
				{
					for( int j = (i * LINE_HELP_PAGE); j < (i * LINE_HELP_PAGE) + LINE_HELP_PAGE; ++j )
					{
						y = drawStringLeft( g, S_HELP_TEXT[j], y );
						y -= 2;
					}
				}
				else
				if( i == 4 )
				{
					y += 5;
					g.drawString( S_HELP_TEXT[16], 14, y + 0, Graphics.TOP | Graphics.LEFT );
					g.drawString( S_HELP_TEXT[17], 14, y + 18, Graphics.TOP | Graphics.LEFT );
					drawClipImage( g, 0, y + 0, imgObj, 4 * TILE_WIDTH, 0, TILE_WIDTH, TILE_HEIGHT );
					drawClipImage( g, 0, y + 18, imgObj, 0, TILE_HEIGHT, TILE_WIDTH, TILE_HEIGHT );
				}
				else
				if( i == 5 )
				{
					y += 5;
					g.drawString( S_HELP_TEXT[18], 14, y + 0, Graphics.TOP | Graphics.LEFT );
					g.drawString( S_HELP_TEXT[19], 14, y + 18, Graphics.TOP | Graphics.LEFT ); 
					drawClipImage( g, 0, y + 0, imgObj, 1 * TILE_WIDTH,0, TILE_WIDTH, TILE_HEIGHT );
					drawClipImage( g, 0, y + 18, imgObj, 2 * TILE_WIDTH, 0, TILE_WIDTH, TILE_HEIGHT );
				}
			}
		}
		else
		{
			// On the taller screen page 0 has the heading plus the first LINE_HELP_PAGE lines
			// starting at y 20.
			if ( nSubIndex == 0 )
			{
				g.setColor( CLR_RED );
				g.drawString(S_HELP, SCREEN_WIDTH / 2, 4, Graphics.TOP | Graphics.HCENTER ); 
				int y = 20;
				g.setColor( COLOR_BLACK );
				
				for( int j = nSubIndex * LINE_HELP_PAGE; j < (nSubIndex * LINE_HELP_PAGE) + LINE_HELP_PAGE; ++j )
				{
					y = drawStringLeft( g, S_HELP_TEXT[j], y );
					y -= 2;
				}
			}
			else
			{
				int y = 5;
				
				g.setColor( COLOR_BLACK );
				if ( nSubIndex < 3 )
				{
					// Pages 1 and 2 each show LINE_PER_PAGE lines, numbered on from the end of
					// page 0, with 11-pixel spacing.
					for( int j = (nSubIndex - 1) * LINE_PER_PAGE + LINE_HELP_PAGE; j < (nSubIndex * LINE_PER_PAGE) + LINE_HELP_PAGE; ++j )
					{
						y = drawStringLeft( g, S_HELP_TEXT[j], y );
						y -= 1;
					}
				}
				else
				{
					// Page 3 shows all four legend lines with their icons, 18 pixels apart.
					g.drawString( S_HELP_TEXT[16], 14, y + 0, Graphics.TOP | Graphics.LEFT );
					g.drawString( S_HELP_TEXT[17], 14, y + 18, Graphics.TOP | Graphics.LEFT );
					g.drawString( S_HELP_TEXT[18], 14, y + 18*2, Graphics.TOP | Graphics.LEFT );
					g.drawString( S_HELP_TEXT[19], 14, y + 18*3, Graphics.TOP | Graphics.LEFT ); 
					drawClipImage( g, 0, y + 0, imgObj, 4 * TILE_WIDTH, 0, TILE_WIDTH, TILE_HEIGHT );
					drawClipImage( g, 0, y + 18, imgObj, 0, TILE_HEIGHT, TILE_WIDTH, TILE_HEIGHT );
					drawClipImage( g, 0, y + 18*2, imgObj, 1 * TILE_WIDTH, 0, TILE_WIDTH, TILE_HEIGHT );
					drawClipImage( g, 0, y + 18*3, imgObj, 2 * TILE_WIDTH, 0, TILE_WIDTH, TILE_HEIGHT );					
				}
			}
		}
	}



	private void paintScore( Graphics g )
	{
		int y;


		// 1. draw clouds
		g.drawImage( imgCloud, 5, 10, Graphics.TOP | Graphics.LEFT );
		g.drawImage( imgCloud, 17, 15, Graphics.TOP | Graphics.LEFT );
		g.drawImage( imgCloud, SCREEN_WIDTH - 44, SCREEN_HEIGHT - 25, Graphics.TOP | Graphics.LEFT );


		// 2. display high score
		y = (SCREEN_HEIGHT / 2) - (LINE_HEIGHT * 3) / 2 + (LINE_HEIGHT / 2);

		clearScreen( g );
		g.setColor( CLR_RED );
		g.drawString( S_SCORE, SCREEN_WIDTH / 2, 4,   Graphics.TOP | Graphics.HCENTER );
		g.setColor( CLR_LIGHT_BLUE );

		for( int i = 0; i < NUM_RANKING; ++i )
		{
			g.drawString( (i + 1) + ".", 15, y + i * LINE_HEIGHT, Graphics.TOP | Graphics.LEFT );
			g.drawString( getScore( 0, i ), SCREEN_WIDTH - 15, y + i * LINE_HEIGHT, Graphics.TOP | Graphics.RIGHT );
		}

		// The column headings are drawn only when the list starts low enough to leave room above
		// it.
		if( y > 35 )
		{
			g.drawString( S_rank, 10, y - LINE_HEIGHT - 5, Graphics.TOP | Graphics.LEFT );
			g.drawString( S_score, SCREEN_WIDTH - 15, y - LINE_HEIGHT - 5, Graphics.TOP | Graphics.RIGHT );
		}

		// 3. display logo
		drawLogo( g );

	
	}


	private void paintAbout( Graphics g )
	{
		g.drawImage( imgAbout, SCREEN_WIDTH / 2, (SCREEN_HEIGHT - 10 - imgAbout.getHeight()) / 2,
			Graphics.TOP | Graphics.HCENTER );
	
	}


	private void drawLogo( Graphics g )
	{
		// On screens taller than 120 pixels only the clip is reset here; nothing is drawn.
		if ( SCREEN_HEIGHT > 120 )
			g.setClip( 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT );
	}


	/**
	 * Painter's order: background, clouds, items, balloon, floor, birds, glider, UFO, so later
	 * actors cover earlier ones. The fill uses the colour left by clearScreen, which
	 * paintOffScreen calls just before.
	 */
	private void drawAllThings( Graphics g )
	{
		// game background
		g.setClip( 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT );
		g.fillRect( 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT );

		// clouds - independent from board
		drawClouds( g );

		// draw jewel images
		drawItems( g );

		// draw balloon
		drawBalloon( g );


		// draw glider & birds & bottom
		drawBottom( g );

		drawBirds( g );

		drawGlider( g );
		
		drawUFO( g );

		g.setClip( 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT );
	}


	private void drawBottom( Graphics g )
	{
		// Draws only the floor row. Each tile is clipped and imgObj is shifted so that the wanted
		// frame lands in the clip: column 0 for 'A', 1 for 'V', 2 for 'H', 4 for 'T', and a
		// 39-pixel shift for '&'.
		int h = 6, k;

		// Floor animation advances only while flying, so it freezes on every other sub-state.
		if( nRunState == RUN_STATE_ALIVE )
		{
			nAniBottomSeq = (nAniBottomSeq + 1) % 3;
		}
		

		for( k = 0; k < BOARD_WIDTH; ++k )
		{
			g.setClip( X_START + k * TILE_WIDTH, Y_START + h * TILE_HEIGHT - 1, TILE_WIDTH, TILE_HEIGHT );

			if( board[h][k] == '&' )
			{
				g.drawImage( imgObj,
				X_START + k * TILE_WIDTH - 39,
				Y_START + h * TILE_HEIGHT - TILE_HEIGHT * nAniBottomSeq - 1,
				Graphics.TOP | Graphics.LEFT );
			}
			else if( board[h][k] == 'V' )
			{
				g.drawImage( imgObj,
				X_START + k * TILE_WIDTH - 1 * TILE_WIDTH,
				Y_START + h * TILE_HEIGHT - TILE_HEIGHT * nAniBottomSeq - 1,
				Graphics.TOP | Graphics.LEFT );
			}
			else if( board[h][k] == 'A' )
			{
				g.drawImage( imgObj,
				X_START + k * TILE_WIDTH - 0,
				Y_START + h * TILE_HEIGHT - TILE_HEIGHT * nAniBottomSeq - 1,
				Graphics.TOP | Graphics.LEFT );
			}
			else if( board[h][k] == 'T' )
			{
				g.drawImage( imgObj,
				X_START + k * TILE_WIDTH - 4 * TILE_WIDTH,
				Y_START + h * TILE_HEIGHT - 1,
				Graphics.TOP | Graphics.LEFT );
			}
			else if( board[h][k] == 'H' )
			{
				// The home tile is shown animated only once no jewels remain; before that a
				// separate "void" image is drawn in its place.
				if( leftJewels == 0 )
				{
					g.drawImage( imgObj,
					X_START + k * TILE_WIDTH - 2 * TILE_WIDTH,
					Y_START + h * TILE_HEIGHT - TILE_HEIGHT * nAniBottomSeq - 1,
					Graphics.TOP | Graphics.LEFT );
				}
				else
				{
					g.drawImage( imgVoidDestination,
					X_START + k * TILE_WIDTH, Y_START + h * TILE_HEIGHT - 1,
					Graphics.TOP | Graphics.LEFT );
				}
			}
		}
	}


	/**
	 * Chooses a glider frame from imgChar: column 0 facing left and column 1 facing right while
	 * flying or falling, and columns 6 and 5 once it lies on the floor row.
	 */
	private void drawGlider( Graphics g )
	{
		g.setClip( X_START + gliderX, Y_START + gliderY, TILE_WIDTH, TILE_HEIGHT );

		if( nRunState == RUN_STATE_DEAD || nRunState == RUN_STATE_GAME_OVER )
		{
			// While dying, the frame steps from 0 to 1 once and then holds, instead of cycling.
			if( nAniSeqGlider < 1 )
			{
				nAniSeqGlider = (nAniSeqGlider + 1) % 3;
			}

	
			// Floor test for the sprite uses y + 14, separate from the row formulas in gameThread
			// and checkAll.
			int h = (gliderY + 14) / TILE_HEIGHT;		// row position

			if( h == 6 )
			{
				switch( gliderDirection )
				{
					case -1:
						g.drawImage( imgChar,
						X_START + gliderX - 6 * TILE_WIDTH,
						Y_START + gliderY - TILE_HEIGHT * nAniSeqGlider,
						Graphics.TOP | Graphics.LEFT );
						break;
					case 1:
						g.drawImage( imgChar,
						X_START + gliderX - 5 * TILE_WIDTH,
						Y_START + gliderY - TILE_HEIGHT * nAniSeqGlider,
						Graphics.TOP | Graphics.LEFT );
						break;
				}
			}
			else
			{
				switch( gliderDirection )
				{
					case -1:
						g.drawImage( imgChar,
						X_START + gliderX,
						Y_START + gliderY - TILE_HEIGHT * nAniSeqGlider,
						Graphics.TOP | Graphics.LEFT );
						break;
					case 1:
						g.drawImage( imgChar,
						X_START + gliderX - 1 * TILE_WIDTH,
						Y_START + gliderY - TILE_HEIGHT * nAniSeqGlider,
						Graphics.TOP | Graphics.LEFT );
						break;
				}
			}
		}
		else
		{
			nAniSeqGlider = (nAniSeqGlider + 1) % 3;

			switch( gliderDirection )
			{
				case -1:
					g.drawImage( imgChar,
					X_START + gliderX,
					Y_START + gliderY - TILE_HEIGHT * nAniSeqGlider,
					Graphics.TOP | Graphics.LEFT );
					break;
				case 1:
					g.drawImage( imgChar,
					X_START + gliderX - 1 * TILE_WIDTH,
					Y_START + gliderY - TILE_HEIGHT * nAniSeqGlider,
					Graphics.TOP | Graphics.LEFT );
					break;
			}
		}

		

		preGliderDirection = gliderDirection;
	}


	private void drawBirds( Graphics g )
	{
		if( nRunState == RUN_STATE_ALIVE ||
			nRunState == RUN_STATE_DEAD ||
			nRunState == RUN_STATE_GAME_OVER )
		{
			// Bird wings flap during flight and the death fall but freeze on the ready and clear
			// screens.
			nAniSeqBirds = (nAniSeqBirds + 1) % 3;
		}

		for( int i = 0; i < birdCount; ++i )
		{
			g.setClip( X_START + birdX[i],
			Y_START + birdY[i], TILE_WIDTH, TILE_HEIGHT );

			// Left-moving birds use imgChar column 2 and right-moving ones column 3; a bird with
			// dx 0 would not be drawn.
			if( birdDx[i] < 0 )			// Bird flys to left
			{			
				g.drawImage( imgChar,
				X_START + birdX[i] - 2 * TILE_WIDTH,
				Y_START + birdY[i] - TILE_HEIGHT * nAniSeqBirds,
				Graphics.TOP | Graphics.LEFT );
			}
			else if( birdDx[i] > 0 )		// Bird flys to right
			{
				g.drawImage( imgChar,
				X_START + birdX[i] - 3 * TILE_WIDTH,
				Y_START + birdY[i] - TILE_HEIGHT * nAniSeqBirds,
				Graphics.TOP | Graphics.LEFT );
			}
		}
	}


	private void drawItems( Graphics g )
	{
		for( int h = 0; h < BOARD_HEIGHT; ++h )
			for( int k = 0; k < BOARD_WIDTH; ++k )
			{
				if( board[h][k] == '#' )
				{
					
					// Jewels are clipped to 8 x 8: '#' shows imgJewels frame 1 and '*' frame 0.
					g.setClip( X_START + k * TILE_WIDTH + X_JEWEL,
					Y_START + h * TILE_HEIGHT + Y_JEWEL,
					8, 8 );
					
					g.drawImage( imgJewels,
					X_START + k * TILE_WIDTH + X_JEWEL - 1 * 8,
					Y_START + h * TILE_HEIGHT + Y_JEWEL,
					Graphics.TOP | Graphics.LEFT );
				}
				else
				if( board[h][k] == '*' )
				{
					g.setClip( X_START + k * TILE_WIDTH + X_JEWEL,
					Y_START + h * TILE_HEIGHT + Y_JEWEL,
					8, 8 );
					
					g.drawImage( imgJewels,
					X_START + k * TILE_WIDTH + X_JEWEL - 0 * 8,
					Y_START + h * TILE_HEIGHT + Y_JEWEL,
					Graphics.TOP | Graphics.LEFT );
				}
			}
	}


	private void drawClouds( Graphics g )
	{
		for( int i = 0; i < cloudCount; ++i )
		{
			// Clouds are drawn at their stored start tiles without a clip of their own; the board
			// '=' cells are not drawn separately.
			g.drawImage( imgCloud,
			X_START + cloudX[i],
			Y_START + cloudY[i],
			Graphics.TOP | Graphics.LEFT );
		}
	}

	
	private void drawBalloon( Graphics g )
	{
		// The balloon frame keeps cycling even while it is hidden.
		nAniSeqBalloon =(nAniSeqBalloon + 1) % 3;

		if( balloonVisible )
		{
			// The clip is trimmed when the balloon is partly off the top, or within one tile of
			// the bottom edge, so only its visible part is drawn.
			if( balloonY < 0 )
			{
				g.setClip( balloonX, 0, TILE_WIDTH, TILE_HEIGHT + balloonY );
			}
			else
			if( (SCREEN_HEIGHT - balloonY) < TILE_HEIGHT )
			{
				g.setClip( X_START + balloonX, Y_START + balloonY, TILE_WIDTH, (SCREEN_HEIGHT - balloonY) );
			}
			else
			{
				g.setClip( X_START + balloonX, Y_START + balloonY, TILE_WIDTH, TILE_HEIGHT );
			}

			g.drawImage( imgChar,
				X_START + balloonX - 4 * TILE_WIDTH,
				Y_START + balloonY - TILE_HEIGHT * nAniSeqBalloon,
				Graphics.TOP | Graphics.LEFT );
		}
	}


	private void drawUFO( Graphics g )
	{
		// After TIME_UFO the UFO tracks the glider 4 pixels to its right and uses 9-pixel-tall
		// frames from imgUfo; after TIME_UFO_BEAM a 2-pixel-wide yellow beam runs down to the
		// command strip.
		if( nTime > TIME_UFO )
		{
			ufoX = gliderX + 4;
			
			nAniSeqUFO = (nAniSeqUFO + 1) % 3;
	
			g.setClip( ufoX, ufoY, 16, 9 );
			
			g.drawImage( imgUfo, ufoX, ufoY - 9 * nAniSeqUFO,
				Graphics.TOP | Graphics.LEFT );
	
			if( nTime > TIME_UFO_BEAM )
			{
				beamX = ufoX + 7;
				beamY = ufoY + 10;
	
				g.setClip( 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT );
				g.setColor( CLR_YELLOW );
				g.drawLine( beamX, beamY, beamX, SCREEN_HEIGHT - 10 );
				g.drawLine( beamX + 1, beamY, beamX + 1, SCREEN_HEIGHT - 10 );
			}
		}
	}


	private void drawReady( Graphics g )
	{
		// Index -1 means no row is highlighted; the window lists lives and score under the stage
		// title.
		drawWindow( g, "STAGE "+nStage, new String[] { "Lives : "+nGlider,"Score : "+nScore }, -1, 0, 2, 70 );
	}


	private void drawStageClear( Graphics g )
	{
		// The clip stops 10 pixels above the bottom so the banner never covers the soft-key
		// labels.
		g.setClip( 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT - 10 );
		g.drawImage( imgStageClear, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2,
			Graphics.TOP | Graphics.HCENTER );
	}


	private void drawAllStageClear( Graphics g )
	{
		g.setClip( 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT - 10 );
		g.drawImage( imgAllStageClear, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2,
			Graphics.TOP | Graphics.HCENTER );
	}


	private void drawGameOver( Graphics g )
	{
		g.setClip( 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT - 10 );
		g.drawImage( imgGameOver, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2,
			Graphics.TOP | Graphics.HCENTER );
	}


	/**
	 * Draws one w x h cell of a sprite sheet: the clip limits output to the target rectangle and
	 * the sheet is shifted left and up by the cell's (x, y).
	 */
	private void drawClipImage( Graphics g, int destX, int destY, Image src,
		int x, int y, int w, int h )
	{
		g.setClip( destX, destY, w, h );
		g.drawImage( src,  destX - x, destY - y, Graphics.TOP | Graphics.LEFT );
	}


	/**
	 * Draws entries start..end-1 of list in a centred box of the given width and highlights row
	 * index, counted from start.
	 */
	private void drawWindow( Graphics g, String title, String[] list, int index, int start, int end, int width )
	{
		g.setFont( FONT_SMALL );
		
		// Height of a framed window: a title row plus one row per entry, each font height + 2,
		// plus 5. With a 10-pixel font and 5 entries that is 12 * 6 + 5 = 77, which is too tall
		// for 64 - 12, so the compact form is used.
		int h = (FONT_SMALL.getHeight() + 2) * (end - start + 1) + 5;
		
		if ( h < (SCREEN_HEIGHT - 12) )
		{
			int y = (SCREEN_HEIGHT - 8 - h) / 2;
			int x = (SCREEN_WIDTH - width) / 2;
	
			g.setClip( x - 1, y - 1, width + 3, h + 3 );
			g.setColor( CLR_WHITE );
			g.fillRect( x - 1, y - 1, width + 3, h + 3 );
	
			g.setColor( CLR_BLACK );
			g.drawRect( x, y, width, h );
			g.fillRect( x, y, width, FONT_SMALL.getHeight() + 5 );
	
			for( int i = 0; i < (end - start); ++i )
			{
				g.drawString( list[i + start],
					x + 5, y + (i + 1) * (FONT_SMALL.getHeight() + 2) + 6,
					Graphics.TOP | Graphics.LEFT );
			}
	
			if( index >= 0 )
			{
				// The selected row becomes a black bar with its text redrawn in white over it.
				g.fillRect( x + 2, y + (index + 1) * (FONT_SMALL.getHeight() + 2) + 4,
					width - 3, FONT_SMALL.getHeight() + 2 );
	
				g.setColor( CLR_WHITE );
				g.drawString( list[index + start],
					x + 5, y + (index + 1) * (FONT_SMALL.getHeight() + 2) + 6,
					Graphics.TOP | Graphics.LEFT );
			}
			else
			{
				// Without a selection the colour is still switched to white so the title shows on
				// the black header bar.
				g.setColor( CLR_WHITE );
			}
	
			g.drawString( title, SCREEN_WIDTH / 2, y + 3, Graphics.TOP | Graphics.HCENTER );
		}
		else // if there is not enough room, go with a minimal version.
		{
			// The compact form has no title bar and packs rows at the bare font height.
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

			h = (FONT_SMALL.getHeight()) * ((end - start));
			int y = (SCREEN_HEIGHT - 8 - h) / 2;
			int x = (SCREEN_WIDTH - width) / 2;
	
			g.setClip( x - 1, y - 4, width + 3, h + 7 );
			g.setColor( CLR_WHITE );
			g.fillRect( x - 1, y - 4, width + 3, h + 7 );
	
			g.setColor( CLR_BLACK );
			g.drawRect( x, y - 3, width, h + 4 );
	
			for( int i = 0; i < (end - start); ++i )
			{
				g.drawString( list[i + start],
					x + 5, y + (i) * (FONT_SMALL.getHeight()),
					Graphics.TOP | Graphics.LEFT );
			}
	
	
			if( index >= 0 )
			{
				g.fillRect( x + 2, y - 1 + (index) * (FONT_SMALL.getHeight()),
					width - 3, FONT_SMALL.getHeight() + 1 );
	
				g.setColor( CLR_WHITE );
				g.drawString( list[index + start],
					x + 5, y + (index) * (FONT_SMALL.getHeight()),
					Graphics.TOP | Graphics.LEFT );
			}
			
		}
	}


	private void drawCurrentCommands( Graphics g )
	{
		// Labels are drawn only inside the bottom 7-pixel strip.
		g.setClip( 0, SCREEN_HEIGHT - 7, SCREEN_WIDTH, 7 );

		drawCommand( g, nCurrentCommand1, false );

		drawCommand( g, nCurrentCommand2, true );
	
	}


	private void drawCommand( Graphics g, int commandId, boolean isRight )
	{
		if( commandId != COMMAND_NULL )
		{
			// imgCommand stacks 7-pixel labels vertically, so shifting the image up by commandId *
			// 7 shows only that label in the strip; for example RETURN (4) is shifted 28 pixels.
			g.drawImage( imgCommand, isRight ? SCREEN_WIDTH - 2 : 2, SCREEN_HEIGHT - 7 - commandId * 7,
				Graphics.TOP | (isRight ? Graphics.RIGHT : Graphics.LEFT) );
		}
	}


	private void clearScreen( Graphics g )
	{
		// Fills the whole logical screen with the sky colour and leaves that colour set for the
		// next fill.
		g.setClip( 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT );
		g.setColor( CLR_SKY_BLUE );
		g.fillRect( 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT );
	}


	private void delay( int millis )
	{
		try
		{
			// An interrupted sleep is ignored, which just shortens that tick.
			Thread.sleep( millis );
		}
		catch( Exception e ){}
	}


	private void loadResource()
	{
		// The splash state and stopwatch are set before any image loads, because each getImage
		// call checks the stopwatch and repaints, which is what advances and draws the splash and
		// loading screens.
		resetStopWatch();
		
		//	initialize opening screen
		nState = STATE_NOKIA;
		
		//	load all graphics
		IMAGE_NOKIA		= getImage( "0" );
		IMAGE_COM2US	= getImage( "1" );

		imgCommand		= getImage( "cmd" );
		imgAbout 		= getImage( "about" );
		imgJewels		= getImage( "jewels" );
		imgCloud		= getImage( "cloud" );
		imgVoidDestination	= getImage( "voiddest" );
		imgUfo			= getImage( "ufo" );
		imgLogo			= getImage( "logo" );
		imgObj			= getImage( "obj" );
		imgChar			= getImage( "char" );
		imgStageClear 	= getImage( "stageclear" );
		imgAllStageClear 	= getImage( "allstageclear" );
		imgGameOver 	= getImage( "gameover" );
		// The title image is loaded last, and its presence is what checkStopWatch waits for before
		// showing the title.
		imgTitle 		= getImage( "title"	);
	


		loadData();
	}


	private boolean loadData()
	{
		// Scores start at zero so that any failure below leaves an empty table.
		for( int i=0; i<NUM_RANKING; i++ )
			nHighScore[i] = 0;


		try
		{
			// On the first run the "Rank" store does not exist; it is created with three "000"
			// records, which RMS numbers 1 to 3.
			rsData = RecordStore.openRecordStore( "Rank", false );
		}
		catch( RecordStoreNotFoundException e )
		{
			try
			{
				rsData = RecordStore.openRecordStore( "Rank", true );

				byte[] newScore1, newScore2, newScore3;
				newScore1 = "000".getBytes();
				newScore2 = "000".getBytes();
				newScore3 = "000".getBytes();
	
				rsData.addRecord( newScore1, 0, newScore1.length );
				rsData.addRecord( newScore2, 0, newScore2.length );
				rsData.addRecord( newScore3, 0, newScore3.length );
			}
			catch( RecordStoreException e1 )
			{
				return false;
			}
		}
		catch( RecordStoreException e )
		{
			return false;
		}


		// Records 1 to 3 hold the scores as decimal text; an unreadable record makes this return
		// false, keeping the zeros set above.
		try
		{
			nHighScore[0] = Integer.parseInt( new String( rsData.getRecord( 1 ) ) );
			nHighScore[1] = Integer.parseInt( new String( rsData.getRecord( 2 ) ) );
			nHighScore[2] = Integer.parseInt( new String( rsData.getRecord( 3 ) ) );
		}
		catch( Exception e )
		{
			return false;
		}

		return true;
	}


	/**
	 * Persists only the first three table entries, overwriting records 1 to 3; any failure is
	 * swallowed, including a store that was never opened.
	 */
	public void saveData()
	{
		byte[] newScore1, newScore2, newScore3;
		newScore1 = String.valueOf( nHighScore[0] ).getBytes();
		newScore2 = String.valueOf( nHighScore[1] ).getBytes();
		newScore3 = String.valueOf( nHighScore[2] ).getBytes();


		try
		{
			rsData.setRecord( 1, newScore1, 0, newScore1.length );
			rsData.setRecord( 2, newScore2, 0, newScore2.length );
			rsData.setRecord( 3, newScore3, 0, newScore3.length );
		}
		catch( Exception e )
		{
		}
	}


	protected String getScore( int level, int i )
	{

		// Decimal text of table entry i; level does not affect the result.
		return String.valueOf( nHighScore[i] );

	}


	protected boolean isNewHigh( int topScore, int newScore )
	{
		// Only a strictly larger score counts, so a tie leaves the old value.
		if ( ( topScore ) < newScore )
			return true;
		else
			return false;
	}


	protected void putScore( int index, int score )
	{
		// Keeps the best score of the current play in the slot after the ranked table; rankScore
		// later moves it into place.
		if( isNewHigh( nHighScore[NUM_RANKING], score ) )
		{
			nHighScore[NUM_RANKING] = score ;
		}
	}


	protected void rankScore( int currentLevel )
	{


				// One bubble pass from the pending slot upwards moves that single value to its
				// rank. For example, [50, 30, 10, 40] becomes [50, 30, 40, 10] and then [50, 40,
				// 30, 10], while the comparison with 50 leaves it in place.
				for( int i = NUM_RANKING; i > 0 ; --i )
				{
					if ( nHighScore[i] > nHighScore[i-1] )
					{
						int temp = nHighScore[i];
						nHighScore[i] = nHighScore[i-1];
						nHighScore[i-1] = temp;

					}
				}

	}


	protected Image getImage( String resourceName )
	{
		checkStopWatch();
		
		Image loadedImage = null;
		try
		{
			// Images come from "/image/<name>.png" in the JAR; a failed load returns null and does
			// not advance the progress count.
			loadedImage = Image.createImage( "/image/" + resourceName + ".png" );
			nCurrentIndex++;
		}
		catch( Exception e )
		{
			return null;
		}

		// Forces an immediate repaint so the splash screen and progress bar update between loads.
		this.repaint();
		this.serviceRepaints();

		return loadedImage;
	}




	public int drawStringLeft( Graphics g, String aLine, int y )
	{
		// Draws at the left edge and returns the next baseline, 12 pixels lower; callers subtract
		// from that to tighten spacing.
		g.drawString( aLine, 0, y, Graphics.TOP | Graphics.LEFT );
		return y + 12;
	}

	protected void drawMsgBack( Graphics g )
	{
		// Prepares a white full-screen backdrop with black small text for message screens.
		g.setClip( 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT );

		g.setColor( 255,255,255 );

		g.fillRect( 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT );

		g.setColor( CLR_BLACK );
		g.setFont( FONT_SMALL );
	}

	private void drawLoad(Graphics g)
	{
		// Bar width scales loaded images to 80 pixels; for example 7 of a NUM_LOAD of 14 gives 40
		// pixels, and the bar is capped at 80.
		int bar_w = nCurrentIndex * 80 / NUM_LOAD;

		if( bar_w > 80 )
		{
			bar_w = 80;
		}

		g.setColor( 255, 255, 255 );
		g.fillRect( 0, 0, SCREEN_WIDTH, 65 );

		g.setColor( 0, 0, 0 );
		g.setFont( FONT_MEDIUM );
		g.drawString( GAME_NAME, SCREEN_WIDTH / 2, 25, Graphics.TOP | Graphics.HCENTER  );

		g.fillRect( (SCREEN_WIDTH - 80) / 2, 45,  bar_w, 11 );
		g.drawRect( (SCREEN_WIDTH - 80) / 2, 45, 79, 10 );
	}


	/**
	 * Milliseconds since the last reset, from the system clock.
	 */
	protected void resetStopWatch() { lStopWatchStartTime = System.currentTimeMillis();}
	protected long getStopWatchTime() { return System.currentTimeMillis() - lStopWatchStartTime; }

	/**	Leaves the opening screen after 3 seconds and
	shows the title once the images are loaded.
	*/
	protected void checkStopWatch()
	{
		// The first splash resets the timer when it moves on.
		if( nState == STATE_NOKIA )
		{
		 	repaint();
			if( getStopWatchTime() >= 3000 )
			{
				resetStopWatch();
				updateCommands(STATE_LOAD );
			}
		}
		else if( nState == STATE_COM2US )
		{
		 	repaint();
			if( getStopWatchTime() >= 3000 )
			{
				updateCommands(STATE_LOAD);
			}
		}

		// This runs on every tick, so the title appears on the first check after the title image
		// exists.
		if (nState == STATE_LOAD && imgTitle != null) {
            updateCommands(STATE_TITLE);
        }
	}

	/**
	 * Splits the text at each '&' and draws each piece nLineHeight pixels below the previous one.
	 * Lines above or below the logical screen are skipped, though y still advances for them.
	 */
	protected void drawText( Graphics g, String pszText, int x, int y, int anchor, int nLineHeight )
	{
		int nFrom = 0;
		int nTo = 0;
		
		do
		{
			nTo = pszText.indexOf( "&", nFrom );
	
			if( y >= 0 && y < SCREEN_HEIGHT )
				g.drawSubstring( pszText, nFrom, nTo == -1 ? pszText.length() - nFrom : nTo - nFrom, x, y, anchor );
	
			nFrom = nTo +  1;
			y += nLineHeight;
		} while( nTo != -1 );
	}
	
	protected void paintDemo(Graphics g)
	{
		// The demo text has five 12-pixel lines, 60 pixels in all, so this offset centres it
		// vertically.
		int nY = ( SCREEN_HEIGHT - (60) ) / 2;
		
		clearScreen( g );
		
		g.setColor( 0, 0, 0 );
		g.setFont( FONT_SMALL );
		drawText( g, STR_DEMO, 7, nY, Graphics.TOP | Graphics.LEFT, 12 );
	}

	protected void clearScreen( Graphics g, int nColor )
	{
		// Same as the single-argument clearScreen but with a chosen colour, used for the splash
		// backgrounds.
		g.setClip( 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT );
		g.setColor( nColor );
		g.fillRect( 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT );
	}

	private void drawImageCenter( Graphics g, Image image )
	{
		drawImageCenter( g, image, 0, 0 );
	}

	private void drawImageCenter( Graphics g, Image image, int dx, int dy )
	{
		// Centres the image horizontally and vertically; a null image, which getImage returns on
		// failure, is skipped.
		if( image != null )
			g.drawImage( image, (SCREEN_WIDTH / 2) + dx, ((SCREEN_HEIGHT - image.getHeight()) / 2) + dy, Graphics.TOP | Graphics.HCENTER );
	}
}
