/*
 * Starts GliderMIDlet in MicroEmulator's headless phone before each test and drives its
 * GliderCanvas from the test thread, both by calling keyPressed directly and by reading, writing
 * and invoking the canvas's private members through reflection. Assertions compare fields with the
 * canvas's own constants, so tests depend on member names but not on the constants' values. Board
 * rules are exercised by setting the glider's position and calling checkAll by hand, while the
 * pause menu keeps the flight from moving it. Scores are checked both in memory and in the "Rank"
 * record store.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

/**	Runs GliderMIDlet in MicroEmulator's headless phone and drives it with its keys.
	Rules are checked in the pause menu, where the game thread leaves the board alone.
*/
public class GliderMIDletTest
{
	private static final int LEFT_SOFT = -6;
	private static final int RIGHT_SOFT = -7;
	private static final int KEY_STOP = -10;

	private GliderMIDlet midlet;
	private GliderCanvas canvas;

	@Before
	public void startPhone() throws Exception
	{
		// The system class loader makes the emulator load GliderMIDlet through the test's own
		// loader, so the cast on the next line and the reflective access below see the same
		// classes.
		Headless.main( new String[] { "--appclassloader", "system", "GliderMIDlet" } );
		midlet = (GliderMIDlet) MIDletBridge.getCurrentMIDlet();
		canvas = midlet.canvas;
		// Key 0 moves the canvas from its start-up state to the title, so every test begins on the
		// title screen.
		waitFor( "nState", "STATE_NOKIA" );
		key( Canvas.KEY_NUM0 );
		waitFor( "nState", "STATE_TITLE" );
	}

	private Field declared( String name ) throws Exception
	{
		// getDeclaredField finds private fields but only those declared on GliderCanvas itself,
		// not on its superclasses.
		Field f = GliderCanvas.class.getDeclaredField( name );
		f.setAccessible( true );
		return f;
	}

	private Object field( String name ) throws Exception
	{
		return declared( name ).get( canvas );
	}

	private int get( String name ) throws Exception
	{
		// The unboxing cast fails for any field that is not an int, which is why the constants are
		// read through this same path.
		return ((Integer) field( name )).intValue();
	}

	private void set( String name, Object value ) throws Exception
	{
		declared( name ).set( canvas, value );
	}

	/**
	 * Every parameter type is taken as int, so only methods with int parameters, or with none, can
	 * be found; failures inside the method come back wrapped by invoke.
	 */
	private void call( String name, int... args ) throws Exception
	{
		Class<?>[] types = new Class<?>[args.length];
		Object[] values = new Object[args.length];
		for( int i = 0; i < args.length; ++i )
		{
			types[i] = int.class;
			values[i] = Integer.valueOf( args[i] );
		}
		Method m = GliderCanvas.class.getDeclaredMethod( name, types );
		m.setAccessible( true );
		m.invoke( canvas, values );
	}

	private void key( int... keyCodes )
	{
		for( int keyCode : keyCodes )
		{
			// Key handling runs synchronously on the test thread, so each assertion after key()
			// sees its effect at once, and no release event is sent.
			canvas.keyPressed( keyCode );
		}
	}

	private void assertIs( String constant, String name ) throws Exception
	{
		assertEquals( name, get( constant ), get( name ) );
	}

	private void waitFor( String name, String constant ) throws Exception
	{
		// Polls at most 100 times at 50 ms, about five seconds, and the assertion after the loop
		// reports the field if it never reached the constant.
		for( int i = 0; i < 100 && get( name ) != get( constant ); ++i )
		{
			Thread.sleep( 50 );
		}
		assertIs( constant, name );
	}

	/** Title, Play, the ready window, then the flight. */
	private void play() throws Exception
	{
		key( RIGHT_SOFT );
		waitFor( "nState", "STATE_RUN" );
		key( Canvas.KEY_NUM0 );
		assertIs( "RUN_STATE_ALIVE", "nRunState" );
	}

	/** A flight on the given stage, held in the pause menu. */
	private void pausedOnStage( int stage ) throws Exception
	{
		play();
		// The right soft key during a flight opens the pause menu; nStage is set before initStage
		// so the stage counter and the loaded board agree.
		key( RIGHT_SOFT );
		set( "nStage", Integer.valueOf( stage ) );
		call( "initStage", stage );
	}

	private void place( int x, int y ) throws Exception
	{
		set( "gliderX", Integer.valueOf( x ) );
		set( "gliderY", Integer.valueOf( y ) );
	}

	/** Puts the glider at x, y and lets the board's rules act on it once. */
	private void check( int x, int y ) throws Exception
	{
		place( x, y );
		call( "checkAll" );
	}

	private void assertNewGame() throws Exception
	{
		waitFor( "nState", "STATE_RUN" );
		assertIs( "RUN_STATE_READY", "nRunState" );
		assertEquals( 1, get( "nStage" ) );
		assertEquals( 5, get( "nGlider" ) );
		assertEquals( 0, get( "nScore" ) );
	}

	private String[] records() throws Exception
	{
		// Passing false means the store must already exist; RMS record ids start at 1, hence the i
		// + 1 below.
		RecordStore rs = RecordStore.openRecordStore( "Rank", false );
		String[] scores = new String[rs.getNumRecords()];
		for( int i = 0; i < scores.length; ++i )
		{
			scores[i] = new String( rs.getRecord( i + 1 ) );
		}
		return scores;
	}

	@Test
	public void startShowsTitleWithOptionsAndPlay() throws Exception
	{
		assertNotNull( field( "imgTitle" ) );
		assertIs( "COMMAND_OPTIONS", "nCurrentCommand1" );
		assertIs( "COMMAND_PLAY", "nCurrentCommand2" );
		assertArrayEquals( new String[] { "0", "0", "0" }, records() );
	}

	@Test
	public void optionsMenuWrapsAndCloses() throws Exception
	{
		key( LEFT_SOFT );
		assertIs( "STATE_MENU", "nState" );
		// Moving up from index 0 wraps to 4, and down from 4 wraps back to 0.
		key( Canvas.KEY_NUM2 );
		assertEquals( 4, get( "nMenuIndex" ) );
		key( Canvas.KEY_NUM8 );
		assertEquals( 0, get( "nMenuIndex" ) );
		key( RIGHT_SOFT );
		assertIs( "STATE_TITLE", "nState" );
		key( LEFT_SOFT, KEY_STOP );
		assertIs( "STATE_TITLE", "nState" );
		// The left soft key also selects, so opening the menu and selecting index 0 starts a run.
		key( LEFT_SOFT, LEFT_SOFT );
		waitFor( "nState", "STATE_RUN" );
	}

	@Test
	public void playStartsStageOneAndSteersWithinTheBoard() throws Exception
	{
		key( RIGHT_SOFT );
		assertNewGame();
		key( Canvas.KEY_NUM0 );
		assertIs( "RUN_STATE_ALIVE", "nRunState" );
		int x = get( "gliderX" );
		key( Canvas.KEY_NUM6 );
		// Each press of 6 moves the glider by 3; thirty more presses would pass 79, so the
		// position is clamped there, and 4 clamps at 0.
		assertEquals( x + 3, get( "gliderX" ) );
		for( int i = 0; i < 30; ++i )
		{
			key( Canvas.KEY_NUM6 );
		}
		assertEquals( 79, get( "gliderX" ) );
		for( int i = 0; i < 30; ++i )
		{
			key( Canvas.KEY_NUM4 );
		}
		assertEquals( 0, get( "gliderX" ) );
	}

	/** Stage 1, one life left: takes the jewel (5 points), then flies into the bird. */
	private void loseLastLife() throws Exception
	{
		pausedOnStage( 1 );
		set( "nGlider", Integer.valueOf( 1 ) );
		check( 13, 10 );
		// The first bird's x at height 44 collides with it, costing the last life.
		check( ((int[]) field( "birdX" ))[0], 44 );
		assertIs( "RUN_STATE_GAME_OVER", "nRunState" );
		key( RIGHT_SOFT, Canvas.KEY_NUM6 );
		assertIs( "STATE_RUN", "nState" );
		key( Canvas.KEY_NUM0 );
		assertIs( "STATE_GAMEOVER", "nState" );
	}

	@Test
	public void gameOverCloseRanksTheScore() throws Exception
	{
		loseLastLife();
		key( LEFT_SOFT );
		assertIs( "STATE_TITLE", "nState" );
		// With the other stored scores at 0, the 5 from the jewel takes the first rank.
		assertEquals( "5", records()[0] );
	}

	@Test
	public void gameOverRetryStartsANewGame() throws Exception
	{
		loseLastLife();
		key( RIGHT_SOFT );
		assertNewGame();
		assertEquals( "5", records()[0] );
	}

	@Test
	public void pauseHoldsTheFlightUntilReturn() throws Exception
	{
		play();
		// pauseApp alone switches to the pause state; the 600 ms sleep shows that gliderY does not
		// change while paused.
		midlet.pauseApp();
		assertIs( "STATE_PAUSE", "nState" );
		int y = get( "gliderY" );
		Thread.sleep( 600 );
		assertEquals( y, get( "gliderY" ) );
		key( Canvas.KEY_NUM2 );
		assertEquals( 3, get( "nSubIndex" ) );
		key( Canvas.KEY_NUM8 );
		assertEquals( 0, get( "nSubIndex" ) );
		key( RIGHT_SOFT );
		assertIs( "STATE_RUN", "nState" );
		assertIs( "RUN_STATE_ALIVE", "nRunState" );
		// Pausing again and moving up from 0 to index 3 selects the entry that leads back to the
		// title.
		key( RIGHT_SOFT, Canvas.KEY_NUM2, Canvas.KEY_NUM5 );
		assertIs( "STATE_TITLE", "nState" );
	}

	@Test
	public void instructionTurnsPagesWithinBounds() throws Exception
	{
		key( LEFT_SOFT, Canvas.KEY_NUM8, Canvas.KEY_NUM5 );
		assertIs( "STATE_HELP", "nState" );
		// Unlike the menus, help pages do not wrap: up from 0 stays at 0, and four downs stop at
		// 3.
		key( Canvas.KEY_NUM2 );
		assertEquals( 0, get( "nSubIndex" ) );
		key( Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8 );
		assertEquals( 3, get( "nSubIndex" ) );
		key( Canvas.KEY_NUM5 );
		assertIs( "STATE_MENU", "nState" );
	}

	@Test
	public void scoreShowsRankedScoresAndDestroySavesThem() throws Exception
	{
		// putScore sets the first high-score slot, and destroyApp writes it into the record store.
		call( "putScore", 0, 40 );
		key( LEFT_SOFT, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5 );
		assertIs( "STATE_SCORE", "nState" );
		assertEquals( 40, ((int[]) field( "nHighScore" ))[0] );
		key( RIGHT_SOFT );
		assertIs( "STATE_MENU", "nState" );
		midlet.destroyApp( true );
		assertArrayEquals( new String[] { "40", "0", "0" }, records() );
	}

	@Test
	public void aboutShowsAndReturns() throws Exception
	{
		// Two ups from index 0 go to 4 and then to 3, which opens the about screen.
		key( LEFT_SOFT, Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM5 );
		assertIs( "STATE_ABOUT", "nState" );
		key( Canvas.KEY_NUM5 );
		assertIs( "STATE_MENU", "nState" );
	}

	@Test
	public void quitEndsTheMIDlet() throws Exception
	{
		key( LEFT_SOFT, Canvas.KEY_NUM2, LEFT_SOFT );
		// assertNotSame also passes when the bridge no longer holds any MIDlet.
		assertNotSame( midlet, MIDletBridge.getCurrentMIDlet() );
	}

	@Test
	public void stageIsReadFromStageData() throws Exception
	{
		// initStage is called while still on the title, so only the stage data is read and no
		// flight moves the glider.
		call( "initStage", 4 );
		assertEquals( 13, get( "gliderX" ) );
		assertEquals( 50, get( "gliderY" ) );
		assertEquals( 2, get( "birdCount" ) );
		assertEquals( 1, get( "leftJewels" ) );
		assertEquals( 52, get( "balloonX" ) );
		assertEquals( 40, get( "nBalloonTime" ) );
		call( "initStage", 25 );
		assertEquals( 3, get( "cloudCount" ) );
	}

	@Test
	public void currentsJewelsAndStars() throws Exception
	{
		pausedOnStage( 1 );
		check( 0, 0 );				// T
		assertEquals( 1, get( "gliderY" ) );
		check( 13, 0 );				// V
		assertEquals( 4, get( "gliderY" ) );
		check( 26, 0 );				// A
		assertEquals( -4, get( "gliderY" ) );
		check( 13, 10 );			// #
		assertEquals( 0, get( "leftJewels" ) );
		assertEquals( 5, get( "nScore" ) );
		check( 65, 10 );			// *
		assertEquals( 10, get( "nScore" ) );
		// Index 3 of nHighScore follows the running score, past the three stored ranks.
		assertEquals( 10, ((int[]) field( "nHighScore" ))[3] );
	}

	@Test
	public void birdsFloorAndDestination() throws Exception
	{
		pausedOnStage( 1 );
		check( ((int[]) field( "birdX" ))[0], 44 );
		assertIs( "RUN_STATE_DEAD", "nRunState" );
		assertEquals( 4, get( "nGlider" ) );
		set( "nRunState", field( "RUN_STATE_ALIVE" ) );
		check( 78, 52 );			// H with the jewel left
		assertIs( "RUN_STATE_DEAD", "nRunState" );
		set( "nRunState", field( "RUN_STATE_ALIVE" ) );
		check( 13, 10 );
		check( 78, 52 );
		assertIs( "RUN_STATE_CLEAR", "nRunState" );
		// The score jumps from 5 to 55 here, so clearing the stage adds 50.
		assertEquals( 55, get( "nScore" ) );
		key( RIGHT_SOFT, Canvas.KEY_NUM0 );
		assertIs( "RUN_STATE_READY", "nRunState" );
		assertEquals( 2, get( "nStage" ) );
	}

	@Test
	public void lastStageGivesAllClear() throws Exception
	{
		pausedOnStage( 30 );
		set( "leftJewels", Integer.valueOf( 0 ) );
		// With no jewels left, this cell on the last stage ends the game as a whole rather than
		// the stage.
		check( 0, 52 );
		assertIs( "RUN_STATE_ALL_CLEAR", "nRunState" );
		key( RIGHT_SOFT, Canvas.KEY_NUM0 );
		assertIs( "STATE_TITLE", "nState" );
	}

	@Test
	public void balloonRisesOnTimeAndUfoBeamKills() throws Exception
	{
		pausedOnStage( 4 );
		place( 26, 10 );
		set( "nTime", Integer.valueOf( 39 ) );
		key( RIGHT_SOFT );
		for( int i = 0; i < 100 && !((Boolean) field( "balloonVisible" )).booleanValue(); ++i )
		{
			Thread.sleep( 50 );
		}
		assertEquals( Boolean.TRUE, field( "balloonVisible" ) );
		key( RIGHT_SOFT );
		set( "balloonY", Integer.valueOf( 20 ) );
		// Positions the glider against the balloon at y 20; touching it raises the lives from 5 to
		// 6.
		check( get( "balloonX" ) - 5, 16 - get( "Y_START" ) );
		assertEquals( 6, get( "nGlider" ) );
		place( 26, 10 );
		set( "nTime", Integer.valueOf( 200 ) );
		key( RIGHT_SOFT );
		waitFor( "nRunState", "RUN_STATE_DEAD" );
	}

	@Test
	public void recordStoreIsReadAndScoresRanked() throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore( "Rank", false );
		// Overwrites records 1 to 3 so that loadData starts from 30, 20 and 10.
		rs.setRecord( 1, "30".getBytes(), 0, 2 );
		rs.setRecord( 2, "20".getBytes(), 0, 2 );
		rs.setRecord( 3, "10".getBytes(), 0, 2 );
		call( "loadData" );
		// 25 ranks between 30 and 20 and pushes 10 out; 5 then ranks below all three and is
		// dropped.
		call( "putScore", 0, 25 );
		call( "rankScore", 0 );
		call( "putScore", 0, 5 );
		call( "rankScore", 0 );
		canvas.saveData();
		assertArrayEquals( new String[] { "30", "25", "20" }, records() );
	}
}
