/**
 * Gathers the game's fixed settings as interface constants, which Java makes public, static and
 * final: build flags, high-score format selectors, application identity, key codes, RGB colours,
 * menu and help text, board geometry and stage layouts. Any class that implements or names the
 * interface reads them directly, and nothing here holds state or runs code.
 */
interface GliderProperty
{
	//Set up here to CHECK or UNCHECK.
	public final boolean CONFIG_DEMO = false;
	/**
	 * Both flags are compile-time constant booleans, so Java can drop code guarded by a false flag
	 * when compiling.
	 */
	public final boolean CONFIG_POPEYES = true;

	//= Set constants for high-_scores =========================================
	public final static int SCORE_TYPE_DESC = 1; //##### for best score is descending
	public final static int SCORE_TYPE_ASC = 2; //##### for best score is ascending
	public final static int SCORE_TYPE_COIN = 3; //##### for only 90000 = 9 00 00
	public final static int SCORE_TYPE_PAIR = 4; //##### for only 009000 = 00 90 00
	/**
	 * Selects the active score type from the four choices above, here the descending one, where a
	 * higher score ranks better.
	 */
	public final static int SCORE_TYPE = SCORE_TYPE_DESC;
	public final static int SCORE_STYLE_NONE = 0;
	public final static int SCORE_STYLE_PREFIX = 1;
	public final static int SCORE_STYLE_SUFFIX = 2;
	/**
	 * Uses the same selector pattern for the score style, choosing NONE rather than PREFIX or
	 * SUFFIX.
	 */
	public final static int SCORE_STYLE = SCORE_STYLE_NONE;
	public final static String SCORE_STYLE_STRING = "";

	//= Set constants for application ==========================================
    public static final String GAME_NAME = "GliderAction";
    public static final String GAME_VER = "2_0";
	public final static int GAME_ID = 1;
	public final static int NUM_LOAD = 19;
	public final static int NUM_RANKING = 3;
	
	//= Set constants for keys =================================================
    public static final int KEY_STOP = -10;
    public static final int KEY_SEND = -11;
    
    //= Set constants for colors ===============================================
	public final static int CLR_YELLOW = 0xffff00;
	public final static int CLR_ORANGE = 0xffa200;
	public final static int CLR_RED = 0xff0000;
	public final static int CLR_BROWN = 0x773300; 
	public final static int CLR_SKY_BLUE = 0x8cdafc;
	public final static int CLR_WHITE = 0xeeeeee;
	public final static int CLR_BLACK = 0x000000;
	public final static int CLR_LIGHT_GRAY = 0xc0c0c0;
	public final static int CLR_GRAY = 0x808080;
	public final static int CLR_DARK_GRAY = 0x404040;
	public final static int CLR_BLUE = 0x0000ff;
	public final static int CLR_LIGHT_BLUE = 0x8080ff;

	//= Set constants for menu =================================================
	public final static int NUM_HELP_PAGE = 6;
	public final static int LINE_HELP_PAGE = 4;
	/**
	 * Menu entries appear in display order, at indexes 0 to 4.
	 */
	public final static String[] S_MENU_TEXT = {"Play","Instruction","Score","About","Quit"};
	public final static String[] S_HELP_TEXT = {
		"4,6key : Move "
		,"         Left/Right"
		,"The objective of "
		,"the game is to"
		,"try and land the "
		,"glider on zone. "
		,"Running into birds"
		,"will destory the "
		,"glider, and will"
		,"prompt you to"
		,"start again."
		,"Should you take"
		," too long, a UFO"
		,"will appear, and"
		,"shoot a beam,"
		,"destorying glider."
		,"Normal Current"
		,"Up Current"
		,"Down Current"
		,"Destination"
	};
	
	//= Set constants for game ================================================
    public static final String S_OPTION="Options";
    public static final String S_HELP="INSTRUCTION";
    public static final String S_SCORE="HIGH SCORE";
    public static final String S_score="score";
    public static final String S_rank="rank";
    public static final String S_STAGE = "STAGE";
    public static final String S_Lives = "Lives";
    public static final String S_Score = "Score";
	/**
	 * The board is 7 by 7 tiles, each 13 wide and 10 high, so the tile area spans 91 by 70 units,
	 * and 80 high once BOTTOM_HEIGHT is added below it.
	 */
	public final static int BOARD_WIDTH = 7;
	public final static int BOARD_HEIGHT = 7;
	public final static int TILE_WIDTH = 13;
	public final static int TILE_HEIGHT = 10;
	public final static int BOTTOM_HEIGHT = 10;
    /**
     * Holds thirty stage layouts, one string each; every string ends with three digits, mostly 000
     * and otherwise values such as 040, 056 or 025.
     */
    public static final String[] STAGE_DATA={
     	"........#...*.}*..**..*.*.*..**..*..*..<*.TVAAVVH000"
   	,".........#**...*>..*{.*..<*..*...*...***..HTAAAVV000"
   	,".......}*...*<.*..*...*#*....*..*...*...*<TTAAVVH000"
	,".........***.....*......#......*.<..}***.<VATT&TH040"
	,"..........#.....*.*...*...*..*****<}*...*.AATTHVV000"
	,"...>............#....}.*......#..*...*..*.VAAV&VH056"
	,".......}*..*.*.*..*.*.#..*.#....*......#..HVTTAAA000"
	,".........>..#..*......#..*...*..*..>...#.{HVTTAAA000"
	,".......}.***.#..........#<....***.....>...&AAHVVA056"
	,".......>...#=-...*......*...#..*......*..{THVAVVA000"
	,".......}......#*****#.......=->...........AVTHAVV000"
	,".......}*..*.*.*>.*.*.#..*.#....*......#..HVT&AAA042"
	,".......}............#...<....**#**.......<AVVHAAV000"
	,".......#<.}..#*.....*..........#......*...AVVHVVA000"
	,".......}..*.....*#*...*#*#*..#*.*#..*{..*<HAA&AAV025"
	,".............{>#...=-.*****....>.#........TTVHAAV000"
	,".......>#...*{...............*...#<.......AAVHAAV000"
	,".......}......*.*.*.#.*.*.*..............<AVVAA&H035"
	,"..........#{...*.<.*........>.>#..........AAVHAVV000"
	,"........*.*.*{#.<...#.....>.....>.........VAVHAVA000"
	,".......*#*#*#**********************}*#*#*#AVA&AVH034"
	,".......}..>>..#*****#..>..=-.........***..AVTHAVT000"
	,"........***.}..>......*#*........<.....>..HAVVVAV000"
	,"........}.......>.....#*#*#...>.........<.TTVAVAH000"
	,"......}.*.*.*.#.>.=-#=-...>.....>=-.....<.AVAHTTT000"
	,"=-.........#=-.<..>..>....>..#.....=-.<.{.HVTTAAA000"
	,".......>>#..#...=-<=-#*...*..{...*.=-..#*.VVAAHTT000"
	,"........}.=-**.....**.....#*..>.>.=..<.<=-HTTTTVA000"
	,"........=-#..{.>........<*.....<*...>...<.TTAHVAV000"
	,"...*...>>.#.<<...*......*......*.{....>...HVTAVAA000"
    };

}
