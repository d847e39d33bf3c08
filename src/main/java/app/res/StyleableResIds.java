/*
 * Pairs integer attribute arrays with named positions into them. Each xAttrs array lists attribute
 * identifiers in ascending order. Each xAttrsIndexN constant equals N and names slot N of its
 * matching array, so code reading values laid out by one of these arrays can pick an entry by name
 * instead of a bare number. The constants stay correct only while each array keeps its order and
 * length. They are compile-time constants, so callers hold copies of the numbers and must be
 * recompiled after any change.
 */
package app.res;

/**
 * 属性数组及其下标
 */
public final class StyleableResIds {

	/**
	 * Rows of index constants mix several arrays, and within one array the numbers have gaps:
	 * buttonAttrs has constants for 0 and 2 to 5 but none for 1.
	 */
	public final static int buttonAttrsIndex2 = 2;
	public final static int recyclerAttrsIndex0 = 0;
	public final static int gridAttrsIndex1 = 1;
	/**
	 * bottomNavAttrs has nine values, so 8 is its last valid position; constants exist here only
	 * for 1, 5, 7 and 8.
	 */
	public final static int bottomNavAttrsIndex8 = 8;
	public final static int buttonBarAttrsIndex7 = 7;

	public final static int buttonAttrsIndex3 = 3;
	public final static int recyclerAttrsIndex1 = 1;
	public final static int gridAttrsIndex2 = 2;
	public final static int menuAttrsIndex0 = 0;
	public final static int fabAttrsIndex0 = 0;

	public final static int buttonAttrsIndex4 = 4;
	/**
	 * recyclerAttrs holds 127 values, so valid indices run from 0 to 126. Its constants jump from
	 * 1 to 86, then run from 116 to 126, ending at the last slot.
	 */
	public final static int recyclerAttrsIndex86 = 86;
	public final static int gridAttrsIndex3 = 3;
	public final static int menuAttrsIndex1 = 1;
	public final static int fabAttrsIndex1 = 1;

	public final static int buttonAttrsIndex5 = 5;
	public final static int recyclerAttrsIndex116 = 116;
	public final static int gridAttrsIndex4 = 4;
	public final static int menuAttrsIndex2 = 2;
	public final static int fabAttrsIndex2 = 2;

	public final static int recyclerAttrsIndex117 = 117;
	public final static int gridAttrsIndex5 = 5;
	public final static int menuAttrsIndex3 = 3;

	public final static int recyclerAttrsIndex118 = 118;
	public final static int gridAttrsIndex6 = 6;
	public final static int menuAttrsIndex4 = 4;
	/**
	 * sheetAttrs has three values, so indices 0 to 2 cover it completely.
	 */
	public final static int sheetAttrsIndex0 = 0;

	/**
	 * fontAttrs has eight values, and fontAttrsIndex0 to fontAttrsIndex7 cover every slot; for
	 * example, fontAttrsIndex0 reads fontAttrs[0], which is 16842994.
	 */
	public final static int fontAttrsIndex0 = 0;
	public final static int recyclerAttrsIndex119 = 119;
	public final static int gridAttrsIndex7 = 7;
	public final static int sheetAttrsIndex1 = 1;

	public final static int fontAttrsIndex1 = 1;
	public final static int recyclerAttrsIndex120 = 120;
	public final static int gridAttrsIndex8 = 8;
	public final static int sheetAttrsIndex2 = 2;

	public final static int fontAttrsIndex2 = 2;
	public final static int recyclerAttrsIndex121 = 121;
	public final static int gridAttrsIndex9 = 9;

	public final static int fontAttrsIndex3 = 3;
	public final static int recyclerAttrsIndex122 = 122;
	public final static int gridAttrsIndex10 = 10;

	public final static int fontAttrsIndex4 = 4;
	public final static int recyclerAttrsIndex123 = 123;
	public final static int gridAttrsIndex11 = 11;
	/**
	 * autoFillAttrs has sixteen values; its constants cover 0 to 2 and 10 to 15, so positions 3 to
	 * 9 have no name here.
	 */
	public final static int autoFillAttrsIndex0 = 0;

	public final static int fontAttrsIndex5 = 5;
	public final static int recyclerAttrsIndex124 = 124;
	public final static int gridAttrsIndex12 = 12;
	public final static int autoFillAttrsIndex1 = 1;

	public final static int fontAttrsIndex6 = 6;
	public final static int recyclerAttrsIndex125 = 125;
	public final static int gridAttrsIndex13 = 13;
	public final static int autoFillAttrsIndex2 = 2;

	public final static int fontAttrsIndex7 = 7;
	public final static int recyclerAttrsIndex126 = 126;
	public final static int gridAttrsIndex14 = 14;
	public final static int autoFillAttrsIndex10 = 10;

	public final static int gridAttrsIndex15 = 15;
	public final static int autoFillAttrsIndex11 = 11;

	/**
	 * tabAttrs holds a single value, so 0 is its only valid index.
	 */
	public final static int tabAttrsIndex0 = 0;
	public final static int gridAttrsIndex16 = 16;
	public final static int autoFillAttrsIndex12 = 12;

	public final static int gridAttrsIndex17 = 17;
	public final static int autoFillAttrsIndex13 = 13;

	public final static int gridAttrsIndex18 = 18;
	public final static int autoFillAttrsIndex14 = 14;

	/**
	 * tintListAttrs has four values; constants name positions 1 to 3, and slot 0 has none.
	 */
	public final static int tintListAttrsIndex1 = 1;
	public final static int searchAttrsIndex0 = 0;
	public final static int gridAttrsIndex19 = 19;
	public final static int autoFillAttrsIndex15 = 15;

	public final static int tintListAttrsIndex2 = 2;
	public final static int searchAttrsIndex1 = 1;
	public final static int gridAttrsIndex20 = 20;

	public final static int tintListAttrsIndex3 = 3;
	public final static int searchAttrsIndex2 = 2;
	public final static int gridAttrsIndex21 = 21;
	/**
	 * buttonBarAttrs has thirty values; its constants run from 0 to 29 except 1, and
	 * buttonBarAttrsIndex29 is the last slot.
	 */
	public final static int buttonBarAttrsIndex0 = 0;

	public final static int searchAttrsIndex3 = 3;
	public final static int gridAttrsIndex22 = 22;
	public final static int buttonBarAttrsIndex2 = 2;

	/**
	 * switchAttrs and searchAttrs each have four values, fully covered by indices 0 to 3.
	 */
	public final static int switchAttrsIndex0 = 0;
	public final static int buttonBarAttrsIndex3 = 3;

	public final static int switchAttrsIndex1 = 1;
	public final static int bottomNavAttrsIndex1 = 1;
	public final static int buttonBarAttrsIndex4 = 4;

	public final static int switchAttrsIndex2 = 2;
	public final static int bottomNavAttrsIndex5 = 5;
	public final static int buttonBarAttrsIndex5 = 5;

	public final static int switchAttrsIndex3 = 3;
	public final static int bottomNavAttrsIndex7 = 7;
	public final static int buttonBarAttrsIndex6 = 6;

	/**
	 * attrsMain has 29 values, indices 0 to 28. For example, attrsMainIndex9 selects attrsMain[9],
	 * which is 2130903303. Several positions, such as 4 to 6, have no constant.
	 */
	public final static int attrsMainIndex0 = 0;
	/**
	 * spinnerAttrs has seven values, all reachable through spinnerAttrsIndex0 to
	 * spinnerAttrsIndex6.
	 */
	public final static int spinnerAttrsIndex0 = 0;
	public final static int buttonBarAttrsIndex8 = 8;

	public final static int attrsMainIndex1 = 1;
	public final static int spinnerAttrsIndex1 = 1;
	/**
	 * imageAttrs has three values; only positions 0 and 2 are named.
	 */
	public final static int imageAttrsIndex0 = 0;
	public final static int buttonBarAttrsIndex9 = 9;

	public final static int attrsMainIndex2 = 2;
	public final static int spinnerAttrsIndex2 = 2;
	public final static int imageAttrsIndex2 = 2;
	public final static int buttonBarAttrsIndex10 = 10;

	public final static int attrsMainIndex3 = 3;
	public final static int spinnerAttrsIndex3 = 3;
	/**
	 * cardAttrs has nine values, named in full by cardAttrsIndex0 to cardAttrsIndex8.
	 */
	public final static int cardAttrsIndex0 = 0;
	public final static int buttonBarAttrsIndex11 = 11;

	public final static int attrsMainIndex7 = 7;
	public final static int spinnerAttrsIndex4 = 4;
	public final static int cardAttrsIndex1 = 1;
	public final static int buttonBarAttrsIndex12 = 12;

	public final static int attrsMainIndex9 = 9;
	public final static int spinnerAttrsIndex5 = 5;
	public final static int cardAttrsIndex2 = 2;
	/**
	 * pagerAttrs has two values, and both positions are named.
	 */
	public final static int pagerAttrsIndex0 = 0;
	public final static int buttonBarAttrsIndex13 = 13;

	public final static int attrsMainIndex10 = 10;
	public final static int spinnerAttrsIndex6 = 6;
	public final static int cardAttrsIndex3 = 3;
	public final static int pagerAttrsIndex1 = 1;
	public final static int buttonBarAttrsIndex14 = 14;

	public final static int attrsMainIndex12 = 12;
	public final static int cardAttrsIndex4 = 4;
	public final static int buttonBarAttrsIndex15 = 15;

	public final static int attrsMainIndex13 = 13;
	/**
	 * viewAttrs has 21 values, indices 0 to 20; its constants start at 1, skip 15 and 16, and stop
	 * at 18.
	 */
	public final static int viewAttrsIndex1 = 1;
	public final static int cardAttrsIndex5 = 5;
	/**
	 * appBarAttrs has seventeen values, and appBarAttrsIndex0 to appBarAttrsIndex16 name every
	 * slot.
	 */
	public final static int appBarAttrsIndex0 = 0;
	public final static int buttonBarAttrsIndex16 = 16;

	public final static int attrsMainIndex14 = 14;
	public final static int viewAttrsIndex2 = 2;
	public final static int cardAttrsIndex6 = 6;
	public final static int appBarAttrsIndex1 = 1;
	public final static int buttonBarAttrsIndex17 = 17;

	public final static int attrsMainIndex15 = 15;
	public final static int viewAttrsIndex3 = 3;
	public final static int cardAttrsIndex7 = 7;
	public final static int appBarAttrsIndex2 = 2;
	public final static int buttonBarAttrsIndex18 = 18;

	public final static int attrsMainIndex17 = 17;
	public final static int viewAttrsIndex4 = 4;
	public final static int cardAttrsIndex8 = 8;
	public final static int appBarAttrsIndex3 = 3;
	public final static int buttonBarAttrsIndex19 = 19;

	public final static int attrsMainIndex20 = 20;
	public final static int viewAttrsIndex5 = 5;
	public final static int appBarAttrsIndex4 = 4;
	public final static int buttonBarAttrsIndex20 = 20;

	public final static int attrsMainIndex22 = 22;
	public final static int viewAttrsIndex6 = 6;
	public final static int appBarAttrsIndex5 = 5;
	public final static int buttonBarAttrsIndex21 = 21;

	public final static int attrsMainIndex25 = 25;
	public final static int viewAttrsIndex7 = 7;
	/**
	 * insetAttrs has two values, both named by indices 0 and 1.
	 */
	public final static int insetAttrsIndex0 = 0;
	public final static int appBarAttrsIndex6 = 6;
	public final static int buttonBarAttrsIndex22 = 22;

	public final static int attrsMainIndex26 = 26;
	public final static int viewAttrsIndex8 = 8;
	public final static int insetAttrsIndex1 = 1;
	public final static int appBarAttrsIndex7 = 7;
	public final static int buttonBarAttrsIndex23 = 23;

	public final static int attrsMainIndex27 = 27;
	public final static int viewAttrsIndex9 = 9;
	public final static int appBarAttrsIndex8 = 8;
	public final static int buttonBarAttrsIndex24 = 24;

	public final static int attrsMainIndex28 = 28;
	public final static int viewAttrsIndex10 = 10;
	/**
	 * scrollAttrs has six values, fully covered by scrollAttrsIndex0 to scrollAttrsIndex5.
	 */
	public final static int scrollAttrsIndex0 = 0;
	public final static int appBarAttrsIndex9 = 9;
	public final static int buttonBarAttrsIndex25 = 25;

	public final static int viewAttrsIndex11 = 11;
	public final static int scrollAttrsIndex1 = 1;
	public final static int appBarAttrsIndex10 = 10;
	public final static int buttonBarAttrsIndex26 = 26;

	/**
	 * themeAttrs holds one value, so index 0 is its only valid position.
	 */
	public final static int themeAttrsIndex0 = 0;
	public final static int viewAttrsIndex12 = 12;
	public final static int scrollAttrsIndex2 = 2;
	public final static int appBarAttrsIndex11 = 11;
	public final static int buttonBarAttrsIndex27 = 27;

	public final static int viewAttrsIndex13 = 13;
	public final static int scrollAttrsIndex3 = 3;
	public final static int appBarAttrsIndex12 = 12;
	public final static int buttonBarAttrsIndex28 = 28;

	/**
	 * themeOverlayAttrs also holds one value; index 0 reads 16843071.
	 */
	public final static int themeOverlayAttrsIndex0 = 0;
	public final static int viewAttrsIndex14 = 14;
	public final static int scrollAttrsIndex4 = 4;
	public final static int appBarAttrsIndex13 = 13;
	public final static int buttonBarAttrsIndex29 = 29;

	public final static int viewAttrsIndex17 = 17;
	public final static int scrollAttrsIndex5 = 5;
	public final static int appBarAttrsIndex14 = 14;

	public final static int viewAttrsIndex18 = 18;
	public final static int appBarAttrsIndex15 = 15;
	/**
	 * headerAttrs has five values; only the first and last positions, 0 and 4, are named.
	 */
	public final static int headerAttrsIndex0 = 0;

	public final static int buttonAttrsIndex0 = 0;
	/**
	 * gridAttrs has 23 values, and gridAttrsIndex0 to gridAttrsIndex22 name every slot, with 22
	 * the last.
	 */
	public final static int gridAttrsIndex0 = 0;
	public final static int appBarAttrsIndex16 = 16;
	public final static int headerAttrsIndex4 = 4;

    /**
     * The attrsMainIndex constants name positions in this array. Inserting, removing or reordering
     * a value shifts later slots, so those constants would read a different entry or run past the
     * end.
     */
    public final static int[] attrsMain = {
			2130903103, 2130903110, 2130903111, 2130903257, 2130903258, 2130903259, 2130903260, 2130903261,
			2130903262, 2130903303, 2130903319, 2130903320, 2130903344, 2130903442, 2130903449, 2130903455,
			2130903456, 2130903459, 2130903471, 2130903489, 2130903610, 2130903676, 2130903721, 2130903730,
			2130903731, 2130903825, 2130903828, 2130903918, 2130903928
    };

    public final static int[] themeAttrs = {
			16842931
    };

    public final static int[] themeOverlayAttrs = {
			16843071
    };

    /**
     * A zero-length array: it lists no attributes, and any index into it throws
     * ArrayIndexOutOfBoundsException.
     */
    public final static int[] emptyAttrs = {

    };

    /**
     * The same identifier can sit at different positions in different arrays: 2130903442 is
     * buttonAttrs[3] but attrsMain[13]. An index constant is therefore meaningful only with its
     * own array.
     */
    public final static int[] buttonAttrs = {
			2130903103, 2130903110, 2130903219, 2130903442, 2130903828, 2130903928
    };

    public final static int[] dialogAttrs = {
			2130903363, 2130903477
    };

    public final static int[] fontAttrs = {
			16842994, 2130903157, 2130903158, 2130903599, 2130903600, 2130903672, 2130903783, 2130903785
    };

    /**
     * colorAttrs and animAttrs hold the same six values in the same order but are separate array
     * objects, so changing one leaves the other as it is.
     */
    public final static int[] colorAttrs = {
			16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    public final static int[] layoutAttrs = {
			16842960, 16843161
    };

    public final static int[] motionAttrs = {
			16843161, 16843849, 16843850, 16843851
    };

    public final static int[] tintListAttrs = {
			16843033, 2130903803, 2130903916, 2130903917
    };

    public final static int[] switchAttrs = {
			16843074, 2130903912, 2130903913, 2130903914
    };

    public final static int[] spinnerAttrs = {
			16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    public final static int[] viewAttrs = {
			16842804, 2130903097, 2130903098, 2130903099, 2130903100, 2130903101, 2130903328, 2130903329,
			2130903330, 2130903331, 2130903333, 2130903334, 2130903335, 2130903336, 2130903389, 2130903411,
			2130903420, 2130903520, 2130903592, 2130903868, 2130903896
    };

    /**
     * 127 values in ascending order; recyclerAttrsIndex126 names the final slot, which holds
     * 2130903979.
     */
    public final static int[] recyclerAttrs = {
			16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045,
			2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054,
			2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062,
			2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070,
			2130903071, 2130903072, 2130903077, 2130903079, 2130903080, 2130903081, 2130903082, 2130903096,
			2130903133, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903159, 2130903160,
			2130903174, 2130903183, 2130903227, 2130903228, 2130903229, 2130903230, 2130903231, 2130903232,
			2130903233, 2130903240, 2130903241, 2130903247, 2130903272, 2130903316, 2130903317, 2130903318,
			2130903321, 2130903323, 2130903338, 2130903339, 2130903341, 2130903342, 2130903343, 2130903455,
			2130903468, 2130903595, 2130903596, 2130903597, 2130903598, 2130903601, 2130903602, 2130903603,
			2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903698, 2130903699,
			2130903700, 2130903720, 2130903722, 2130903735, 2130903737, 2130903738, 2130903739, 2130903762,
			2130903765, 2130903766, 2130903767, 2130903795, 2130903796, 2130903835, 2130903879, 2130903881,
			2130903882, 2130903883, 2130903885, 2130903886, 2130903887, 2130903888, 2130903891, 2130903892,
			2130903930, 2130903931, 2130903932, 2130903933, 2130903961, 2130903970, 2130903971, 2130903972,
			2130903973, 2130903974, 2130903975, 2130903976, 2130903977, 2130903978, 2130903979
    };

    public final static int[] tabAttrs = {
			2130903083
    };

    public final static int[] progressAttrs = {
			16843173, 16843551, 16844359, 2130903084, 2130903508
    };

    public final static int[] searchAttrs = {
			16843015, 2130903155, 2130903161, 2130903162
    };

    public final static int[] radioAttrs = {
			2130903093, 2130903094, 2130903117, 2130903226, 2130903332, 2130903434, 2130903794, 2130903900
    };

    public final static int[] checkAttrs = {
			2130903412, 2130903413, 2130903414, 2130903415, 2130903416, 2130903417, 2130903418
    };

    public final static int[] chipAttrs = {
			16844082, 16844083, 16844095, 16844143, 16844144, 2130903410, 2130903419, 2130903420, 2130903421,
			2130903956
    };

    public final static int[] toolbarAttrs = {
			16842755, 16842960, 16842961
    };

    public final static int[] rangeAttrs = {
			16842755, 16842961
    };

    public final static int[] sliderAttrs = {
			16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
			16844049, 16844050, 16844051
    };

    public final static int[] textAttrs = {
			16843173, 16844052
    };

    public final static int[] cardAttrs = {
			16842927, 16842948, 16843046, 16843047, 16843048, 2130903320, 2130903322, 2130903650, 2130903779
    };

    public final static int[] tintAttrs = {
			16842931, 16842996, 16842997, 16843137
    };

    public final static int[] insetAttrs = {
			16843436, 16843437
    };

    public final static int[] scrollAttrs = {
			16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    /**
     * Positions count from the start of the array, not from each wrapped line: gridAttrsIndex13
     * reads gridAttrs[13], which is 2130903053, the fifth value on the second line.
     */
    public final static int[] gridAttrs = {
			16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
			16843235, 16843236, 16843237, 16843375, 2130903053, 2130903073, 2130903075, 2130903085, 2130903256,
			2130903465, 2130903466, 2130903682, 2130903777, 2130903935
    };

    public final static int[] bottomNavAttrs = {
			16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903727, 2130903823
    };

    public final static int[] imageAttrs = {
			16843126, 16843465, 2130903689
    };

    public final static int[] badgeAttrs = {
			2130903811
    };

    public final static int[] pagerAttrs = {
			2130903691, 2130903697
    };

    public final static int[] appBarAttrs = {
			16842970, 16843039, 16843296, 16843364, 2130903212, 2130903248, 2130903311, 2130903436,
			2130903467, 2130903521, 2130903732, 2130903733, 2130903760, 2130903761, 2130903824, 2130903832,
			2130903963
    };

    public final static int[] menuAttrs = {
			16842930, 16843126, 16843131, 16843362, 2130903721
    };

    public final static int[] animAttrs = {
			16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    public final static int[] stateAttrs = {
			16843161
    };

    public final static int[] expandAttrs = {
			16843044, 16843045, 16843074, 2130903782, 2130903802, 2130903833, 2130903834, 2130903836,
			2130903906, 2130903907, 2130903908, 2130903939, 2130903946, 2130903947
    };

    /**
     * autoFillAttrsIndex10 reads 16843692. The last four values also appear in viewAttrs, at
     * positions 15, 16, 19 and 20.
     */
    public final static int[] autoFillAttrs = {
			16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
			16843108, 16843692, 16844165, 2130903411, 2130903420, 2130903868, 2130903896
    };

    /**
     * Positions 5 to 10 repeat attrsMain[3] to attrsMain[8] (2130903257 to 2130903262), yet the
     * indices differ: the value at buttonBarAttrsIndex5 sits at attrsMainIndex3.
     */
    public final static int[] buttonBarAttrs = {
			16842927, 16843072, 2130903156, 2130903220, 2130903221, 2130903257, 2130903258, 2130903259,
			2130903260, 2130903261, 2130903262, 2130903610, 2130903611, 2130903643, 2130903651, 2130903673,
			2130903674, 2130903721, 2130903825, 2130903826, 2130903827, 2130903918, 2130903920, 2130903921,
			2130903922, 2130903923, 2130903924, 2130903925, 2130903926, 2130903927
    };

    public final static int[] headerAttrs = {
			16842752, 16842970, 2130903693, 2130903696, 2130903898
    };

    public final static int[] fabAttrs = {
			16842964, 2130903112, 2130903113
    };

    public final static int[] sheetAttrs = {
			16842960, 16842994, 16842995
    };
}
