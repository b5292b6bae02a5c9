/*
 * Defines twenty-two public int arrays and fills them in one static initializer that runs once,
 * when the class is first initialized. Each array is allocated at its exact size and assigned
 * index by index from 0 to its last slot, so no slot keeps the default 0. Within every array the
 * values rise strictly with no repeats. The same value often appears in several arrays at
 * different positions, so an entry's index is only meaningful for its own array.
 */
package com.google.android.material;

/**
 * Being abstract, the class cannot be instantiated directly; its public constructor is reachable
 * only through a subclass.
 */
public abstract class R$styleable
{

    /**
     * final fixes each field's array reference after initialization but not its elements; any code
     * reaching a field can reassign an element, and every reader of that array sees the change.
     */
    public static final int[] BottomSheetBehavior_Layout;
    public static final int[] Carousel;
    public static final int[] Chip;
    public static final int[] ClockFaceView;
    public static final int[] ClockHandView;
    public static final int[] ExtendedFloatingActionButton_Behavior_Layout;
    public static final int[] FloatingActionButton_Behavior_Layout;
    public static final int[] ForegroundLinearLayout;
    public static final int[] MaterialButton;
    public static final int[] MaterialButtonToggleGroup;
    public static final int[] MaterialShape;
    public static final int[] MaterialTextAppearance;
    public static final int[] MaterialToolbar;
    public static final int[] RadialViewGroup;
    public static final int[] ScrollingViewBehavior_Layout;
    public static final int[] ShapeAppearance;
    public static final int[] SideSheetBehavior_Layout;
    public static final int[] SnackbarLayout;
    public static final int[] TextAppearance;
    public static final int[] TextInputEditText;
    public static final int[] TextInputLayout;
    public static final int[] ThemeEnforcement;

    static
    {
        // Twenty-four entries: three values below 16900000 come first, then twenty-one above
        // 2130000000, in line with the ascending order every array keeps.
        BottomSheetBehavior_Layout = new int[24];
        BottomSheetBehavior_Layout[0] = 16843039;
        BottomSheetBehavior_Layout[1] = 16843040;
        BottomSheetBehavior_Layout[2] = 16843840;
        BottomSheetBehavior_Layout[3] = 2130903116;
        BottomSheetBehavior_Layout[4] = 2130903141;
        BottomSheetBehavior_Layout[5] = 2130903142;
        BottomSheetBehavior_Layout[6] = 2130903143;
        BottomSheetBehavior_Layout[7] = 2130903144;
        BottomSheetBehavior_Layout[8] = 2130903145;
        BottomSheetBehavior_Layout[9] = 2130903147;
        BottomSheetBehavior_Layout[10] = 2130903148;
        BottomSheetBehavior_Layout[11] = 2130903149;
        BottomSheetBehavior_Layout[12] = 2130903150;
        BottomSheetBehavior_Layout[13] = 2130903538;
        BottomSheetBehavior_Layout[14] = 2130903719;
        BottomSheetBehavior_Layout[15] = 2130903720;
        BottomSheetBehavior_Layout[16] = 2130903721;
        BottomSheetBehavior_Layout[17] = 2130903854;
        BottomSheetBehavior_Layout[18] = 2130903856;
        BottomSheetBehavior_Layout[19] = 2130903857;
        // The pair 2130903925 and 2130903933 recurs in seven arrays: at indices 21–22 here, 37–38
        // in Chip, 17–18 in MaterialButton, 0–1 in MaterialShape, 6–7 in SideSheetBehavior_Layout,
        // 8–9 in SnackbarLayout and 62–63 in TextInputLayout.
        BottomSheetBehavior_Layout[20] = 2130903861;
        BottomSheetBehavior_Layout[21] = 2130903925;
        BottomSheetBehavior_Layout[22] = 2130903933;
        BottomSheetBehavior_Layout[23] = 2130903937;
        Carousel = new int[1];
        Carousel[0] = 2130903195;
        // Chip is the second-largest array at 42 entries: seven values below 16900000 are followed
        // by 35 above 2130000000.
        Chip = new int[42];
        // Chip[0] equals ThemeEnforcement[0], and Chip[1] and Chip[2] equal TextAppearance[0] and
        // TextAppearance[3].
        Chip[0] = 16842804;
        Chip[1] = 16842901;
        Chip[2] = 16842904;
        Chip[3] = 16842923;
        // This value also opens BottomSheetBehavior_Layout, SideSheetBehavior_Layout and
        // SnackbarLayout, and it sits at index 2 of TextInputLayout, so one value has a different
        // index in each array.
        Chip[4] = 16843039;
        Chip[5] = 16843087;
        Chip[6] = 16843237;
        Chip[7] = 2130903204;
        Chip[8] = 2130903205;
        Chip[9] = 2130903209;
        Chip[10] = 2130903210;
        Chip[11] = 2130903213;
        Chip[12] = 2130903214;
        Chip[13] = 2130903215;
        Chip[14] = 2130903217;
        Chip[15] = 2130903218;
        Chip[16] = 2130903219;
        Chip[17] = 2130903220;
        Chip[18] = 2130903221;
        Chip[19] = 2130903222;
        Chip[20] = 2130903223;
        Chip[21] = 2130903228;
        Chip[22] = 2130903229;
        Chip[23] = 2130903230;
        Chip[24] = 2130903232;
        Chip[25] = 2130903240;
        Chip[26] = 2130903241;
        Chip[27] = 2130903242;
        Chip[28] = 2130903243;
        Chip[29] = 2130903244;
        Chip[30] = 2130903245;
        Chip[31] = 2130903246;
        Chip[32] = 2130903442;
        Chip[33] = 2130903549;
        Chip[34] = 2130903563;
        Chip[35] = 2130903567;
        Chip[36] = 2130903909;
        Chip[37] = 2130903925;
        Chip[38] = 2130903933;
        Chip[39] = 2130903943;
        Chip[40] = 2130904084;
        Chip[41] = 2130904094;
        ClockFaceView = new int[2];
        ClockFaceView[0] = 2130903236;
        ClockFaceView[1] = 2130903239;
        ClockHandView = new int[3];
        ClockHandView[0] = 2130903237;
        // ClockHandView[1] is the same value as the sole entry of RadialViewGroup.
        ClockHandView[1] = 2130903750;
        ClockHandView[2] = 2130903924;
        // Index 0 equals the only entry of FloatingActionButton_Behavior_Layout, and this array
        // adds one larger value after it.
        ExtendedFloatingActionButton_Behavior_Layout = new int[2];
        ExtendedFloatingActionButton_Behavior_Layout[0] = 2130903139;
        ExtendedFloatingActionButton_Behavior_Layout[1] = 2130903140;
        FloatingActionButton_Behavior_Layout = new int[1];
        FloatingActionButton_Behavior_Layout[0] = 2130903139;
        ForegroundLinearLayout = new int[3];
        ForegroundLinearLayout[0] = 16843017;
        ForegroundLinearLayout[1] = 16843264;
        ForegroundLinearLayout[2] = 2130903535;
        // MaterialButton opens with six values below 16900000. 2130903116 at index 6 also appears
        // in BottomSheetBehavior_Layout, SideSheetBehavior_Layout and SnackbarLayout.
        MaterialButton = new int[22];
        MaterialButton[0] = 16842964;
        MaterialButton[1] = 16843191;
        MaterialButton[2] = 16843192;
        MaterialButton[3] = 16843193;
        MaterialButton[4] = 16843194;
        MaterialButton[5] = 16843237;
        MaterialButton[6] = 2130903116;
        MaterialButton[7] = 2130903117;
        // 2130903352 is the one value skipped in ShapeAppearance's run from 2130903347 to
        // 2130903357.
        MaterialButton[8] = 2130903352;
        MaterialButton[9] = 2130903426;
        MaterialButton[10] = 2130903562;
        MaterialButton[11] = 2130903564;
        MaterialButton[12] = 2130903565;
        MaterialButton[13] = 2130903566;
        MaterialButton[14] = 2130903568;
        MaterialButton[15] = 2130903569;
        MaterialButton[16] = 2130903909;
        MaterialButton[17] = 2130903925;
        MaterialButton[18] = 2130903933;
        MaterialButton[19] = 2130903990;
        MaterialButton[20] = 2130903991;
        MaterialButton[21] = 2130904139;
        MaterialButtonToggleGroup = new int[4];
        MaterialButtonToggleGroup[0] = 16842766;
        MaterialButtonToggleGroup[1] = 2130903202;
        MaterialButtonToggleGroup[2] = 2130903923;
        MaterialButtonToggleGroup[3] = 2130903956;
        MaterialShape = new int[2];
        MaterialShape[0] = 2130903925;
        MaterialShape[1] = 2130903933;
        MaterialTextAppearance = new int[3];
        MaterialTextAppearance[0] = 16843958;
        MaterialTextAppearance[1] = 16844159;
        MaterialTextAppearance[2] = 2130903696;
        MaterialToolbar = new int[5];
        MaterialToolbar[0] = 2130903715;
        MaterialToolbar[1] = 2130903717;
        MaterialToolbar[2] = 2130903835;
        MaterialToolbar[3] = 2130903999;
        MaterialToolbar[4] = 2130904125;
        RadialViewGroup = new int[1];
        RadialViewGroup[0] = 2130903750;
        ScrollingViewBehavior_Layout = new int[1];
        ScrollingViewBehavior_Layout[0] = 2130903146;
        // Ten values from 2130903347 to 2130903357 with 2130903352 skipped. Up to index 4 each
        // entry is its index plus 2130903347; from index 5 on it is its index plus 2130903348, for
        // example index 5 holds 2130903353.
        ShapeAppearance = new int[10];
        ShapeAppearance[0] = 2130903347;
        ShapeAppearance[1] = 2130903348;
        ShapeAppearance[2] = 2130903349;
        ShapeAppearance[3] = 2130903350;
        ShapeAppearance[4] = 2130903351;
        ShapeAppearance[5] = 2130903353;
        ShapeAppearance[6] = 2130903354;
        ShapeAppearance[7] = 2130903355;
        ShapeAppearance[8] = 2130903356;
        ShapeAppearance[9] = 2130903357;
        // The first five values match BottomSheetBehavior_Layout in the same order; the arrays
        // diverge at index 5, 2130903346 here against 2130903142 there.
        SideSheetBehavior_Layout = new int[8];
        SideSheetBehavior_Layout[0] = 16843039;
        SideSheetBehavior_Layout[1] = 16843040;
        SideSheetBehavior_Layout[2] = 16843840;
        SideSheetBehavior_Layout[3] = 2130903116;
        SideSheetBehavior_Layout[4] = 2130903141;
        SideSheetBehavior_Layout[5] = 2130903346;
        SideSheetBehavior_Layout[6] = 2130903925;
        SideSheetBehavior_Layout[7] = 2130903933;
        // Only index 0 is below 16900000; indices 8 and 9 hold the recurring pair noted above.
        SnackbarLayout = new int[10];
        SnackbarLayout[0] = 16843039;
        SnackbarLayout[1] = 2130903074;
        SnackbarLayout[2] = 2130903090;
        SnackbarLayout[3] = 2130903113;
        SnackbarLayout[4] = 2130903116;
        SnackbarLayout[5] = 2130903117;
        SnackbarLayout[6] = 2130903426;
        SnackbarLayout[7] = 2130903770;
        SnackbarLayout[8] = 2130903925;
        SnackbarLayout[9] = 2130903933;
        // Twelve values below 16900000 precede four above 2130000000. Indices 0 to 3 run from
        // 16842901 to 16842904, but 16842905 is absent, so index 4 holds 16842906.
        TextAppearance = new int[16];
        TextAppearance[0] = 16842901;
        TextAppearance[1] = 16842902;
        TextAppearance[2] = 16842903;
        TextAppearance[3] = 16842904;
        TextAppearance[4] = 16842906;
        TextAppearance[5] = 16842907;
        TextAppearance[6] = 16843105;
        TextAppearance[7] = 16843106;
        TextAppearance[8] = 16843107;
        TextAppearance[9] = 16843108;
        TextAppearance[10] = 16843692;
        TextAppearance[11] = 16844165;
        TextAppearance[12] = 2130903522;
        TextAppearance[13] = 2130903531;
        TextAppearance[14] = 2130904044;
        TextAppearance[15] = 2130904093;
        TextInputEditText = new int[1];
        TextInputEditText[0] = 2130904088;
        // TextInputLayout is the largest array with 74 entries. Seven values below 16900000 come
        // first, and the rest fall mostly in short consecutive runs; for example, indices 7 to 17
        // hold 2130903159 through 2130903169.
        TextInputLayout = new int[74];
        TextInputLayout[0] = 16842766;
        TextInputLayout[1] = 16842906;
        TextInputLayout[2] = 16843039;
        TextInputLayout[3] = 16843071;
        TextInputLayout[4] = 16843088;
        TextInputLayout[5] = 16843095;
        TextInputLayout[6] = 16843098;
        TextInputLayout[7] = 2130903159;
        TextInputLayout[8] = 2130903160;
        TextInputLayout[9] = 2130903161;
        TextInputLayout[10] = 2130903162;
        TextInputLayout[11] = 2130903163;
        TextInputLayout[12] = 2130903164;
        TextInputLayout[13] = 2130903165;
        TextInputLayout[14] = 2130903166;
        TextInputLayout[15] = 2130903167;
        TextInputLayout[16] = 2130903168;
        TextInputLayout[17] = 2130903169;
        TextInputLayout[18] = 2130903358;
        TextInputLayout[19] = 2130903359;
        TextInputLayout[20] = 2130903360;
        TextInputLayout[21] = 2130903361;
        TextInputLayout[22] = 2130903362;
        TextInputLayout[23] = 2130903363;
        TextInputLayout[24] = 2130903366;
        TextInputLayout[25] = 2130903367;
        TextInputLayout[26] = 2130903432;
        TextInputLayout[27] = 2130903433;
        TextInputLayout[28] = 2130903434;
        TextInputLayout[29] = 2130903435;
        TextInputLayout[30] = 2130903436;
        TextInputLayout[31] = 2130903437;
        TextInputLayout[32] = 2130903438;
        TextInputLayout[33] = 2130903439;
        TextInputLayout[34] = 2130903444;
        TextInputLayout[35] = 2130903445;
        TextInputLayout[36] = 2130903446;
        TextInputLayout[37] = 2130903447;
        TextInputLayout[38] = 2130903448;
        TextInputLayout[39] = 2130903449;
        TextInputLayout[40] = 2130903451;
        TextInputLayout[41] = 2130903452;
        TextInputLayout[42] = 2130903455;
        TextInputLayout[43] = 2130903544;
        TextInputLayout[44] = 2130903545;
        TextInputLayout[45] = 2130903546;
        TextInputLayout[46] = 2130903547;
        TextInputLayout[47] = 2130903553;
        TextInputLayout[48] = 2130903554;
        TextInputLayout[49] = 2130903555;
        TextInputLayout[50] = 2130903556;
        // Indices 51 to 55 run from 2130903865 to 2130903869 without a gap, and then index 56
        // jumps to 2130903878.
        TextInputLayout[51] = 2130903865;
        TextInputLayout[52] = 2130903866;
        TextInputLayout[53] = 2130903867;
        TextInputLayout[54] = 2130903868;
        TextInputLayout[55] = 2130903869;
        TextInputLayout[56] = 2130903878;
        TextInputLayout[57] = 2130903879;
        TextInputLayout[58] = 2130903880;
        TextInputLayout[59] = 2130903887;
        TextInputLayout[60] = 2130903888;
        TextInputLayout[61] = 2130903889;
        TextInputLayout[62] = 2130903925;
        TextInputLayout[63] = 2130903933;
        // Indices 64 to 70 hold seven consecutive values, 2130903971 to 2130903977, and the last
        // three entries continue past 2130904000.
        TextInputLayout[64] = 2130903971;
        TextInputLayout[65] = 2130903972;
        TextInputLayout[66] = 2130903973;
        TextInputLayout[67] = 2130903974;
        TextInputLayout[68] = 2130903975;
        TextInputLayout[69] = 2130903976;
        TextInputLayout[70] = 2130903977;
        TextInputLayout[71] = 2130904003;
        TextInputLayout[72] = 2130904004;
        TextInputLayout[73] = 2130904005;
        // ThemeEnforcement is the last array filled, and its index 0 repeats Chip[0]. When this
        // initializer finishes, every field above holds a fully populated array.
        ThemeEnforcement = new int[3];
        ThemeEnforcement[0] = 16842804;
        ThemeEnforcement[1] = 2130903440;
        ThemeEnforcement[2] = 2130903441;
    }

    /**
     * Does nothing: the arrays belong to the class and are filled by the static initializer before
     * any constructor body can run.
     */
    public R$styleable()
    {
    }
}
