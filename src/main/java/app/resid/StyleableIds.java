/*
 * Publishes int arrays of attribute ids, each paired by name with int constants that give
 * positions inside it, so one id can be picked out of an array by a named index. Arrays and index
 * constants are interleaved in declaration order and are tied together only by their shared name
 * prefix. Every array with more than one entry lists its ids in ascending order. Every index
 * constant falls inside the length of the array that carries its prefix. All members are static,
 * so there is no instance state and no call order to keep.
 */
package app.resid;

// Attribute id arrays; each "...IndexN" field is the position N of an attribute in its array.
public final class StyleableIds {
    /**
     * Eight ids, with colorAttrsIndex0 to colorAttrsIndex7 covering every position; for example
     * colorAttrsIndex3 is 3 and selects 2130968901. The first three entries are the smaller-valued
     * ids, and the rest are the larger ones.
     */
    public static final int[] colorAttrs = { 16842964, 16843919, 16844096, 2130968901, 2130968925, 2130969129, 2130969130,
            2130969362 };
    /**
     * The one named position into the 13-entry paddingAttrs; paddingAttrs[3] is 2130968711, the
     * second of the larger-valued ids there.
     */
    public static final int paddingAttrsIndex3 = 3;
    public static final int checkAttrsIndex0 = 0;
    public static final int recyclerAttrsIndex7 = 7;
    public static final int cardAttrsIndex1 = 1;
    public static final int rangeAttrsIndex7 = 7;
    /**
     * The themeAttrsIndexN constants are spread through the class and cover positions 0 to 51 and
     * 54 to 61 of the 62-entry themeAttrs array declared further down.
     */
    public static final int themeAttrsIndex33 = 33;
    /**
     * Two ids; sizeAttrsIndex0 and sizeAttrsIndex1 below select 2130969127 and 2130969128
     * respectively.
     */
    public static final int[] sizeAttrs = { 2130969127, 2130969128 };
    public static final int recyclerAttrsIndex8 = 8;
    public static final int themeAttrsIndex34 = 34;
    public static final int dialogAttrsIndex0 = 0;
    public static final int switchAttrsIndex0 = 0;
    public static final int recyclerAttrsIndex9 = 9;
    public static final int tooltipAttrsIndex0 = 0;
    public static final int themeAttrsIndex35 = 35;
    /**
     * Thirteen entries, with named positions 0 to 11; textAttrsIndex11 selects 2130969318, and the
     * last entry, 2130969321, sits at position 12. Only position 0 holds a smaller-valued id.
     */
    public static final int[] textAttrs = { 16843840, 2130968649, 2130968660, 2130968661, 2130968662, 2130968663,
            2130968664, 2130968666, 2130968667, 2130968668, 2130968983, 2130969318, 2130969321 };
    public static final int dialogAttrsIndex1 = 1;
    public static final int switchAttrsIndex1 = 1;
    public static final int recyclerAttrsIndex10 = 10;
    public static final int tooltipAttrsIndex1 = 1;
    public static final int motionAttrsIndex0 = 0;
    public static final int themeAttrsIndex36 = 36;
    public static final int dialogAttrsIndex2 = 2;
    public static final int recyclerAttrsIndex11 = 11;
    public static final int motionAttrsIndex1 = 1;
    public static final int themeAttrsIndex37 = 37;
    /**
     * Thirteen entries, of which only position 3 has a named constant; inserting an id ahead of it
     * would make paddingAttrsIndex3 select a different id.
     */
    public static final int[] paddingAttrs = { 16843071, 16843072, 2130968710, 2130968711, 2130968712, 2130968714,
            2130968715, 2130968716, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818 };
    public static final int dialogAttrsIndex3 = 3;
    public static final int toolbarAttrsIndex0 = 0;
    public static final int recyclerAttrsIndex12 = 12;
    public static final int appBarAttrsIndex0 = 0;
    public static final int motionAttrsIndex2 = 2;
    public static final int themeAttrsIndex38 = 38;
    /**
     * Forty-two entries: seven smaller-valued ids at positions 0 to 6, then 35 larger ones. Named
     * positions run 0 to 37 and 39 to 41. For example, dialogAttrsIndex13 is 13 and selects
     * 2130968730. Position 4 holds 16843039, which is also rangeAttrs[0], so the same id has a
     * different index in each array.
     */
    public static final int[] dialogAttrs = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
            2130968723, 2130968724, 2130968725, 2130968726, 2130968728, 2130968729, 2130968730, 2130968732, 2130968733,
            2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968743, 2130968744, 2130968745, 2130968747,
            2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968914, 2130968994,
            2130969007, 2130969013, 2130969292, 2130969318, 2130969321, 2130969327, 2130969444, 2130969448 };
    public static final int dialogAttrsIndex4 = 4;
    public static final int toolbarAttrsIndex1 = 1;
    public static final int recyclerAttrsIndex13 = 13;
    public static final int appBarAttrsIndex1 = 1;
    public static final int motionAttrsIndex3 = 3;
    public static final int themeAttrsIndex39 = 39;
    /**
     * Seven ids; 2130969316 and 2130969336 sit at positions 4 and 6 here but at 1 and 2 in
     * chipAttrs, so an index constant only works with the array whose prefix it carries.
     */
    public static final int[] buttonAttrs = { 2130968722, 2130968739, 2130968740, 2130968741, 2130969316, 2130969334,
            2130969336 };
    public static final int dialogAttrsIndex5 = 5;
    public static final int toolbarAttrsIndex2 = 2;
    public static final int recyclerAttrsIndex14 = 14;
    public static final int appBarAttrsIndex2 = 2;
    public static final int motionAttrsIndex4 = 4;
    public static final int themeAttrsIndex40 = 40;
    /**
     * A single entry, so checkAttrsIndex0 is the only position in range.
     */
    public static final int[] checkAttrs = { 2130969508 };
    public static final int dialogAttrsIndex6 = 6;
    public static final int toolbarAttrsIndex3 = 3;
    public static final int recyclerAttrsIndex15 = 15;
    public static final int motionAttrsIndex5 = 5;
    public static final int themeAttrsIndex41 = 41;
    public static final int[] switchAttrs = { 2130969172, 2130969317 };
    public static final int dialogAttrsIndex7 = 7;
    public static final int toolbarAttrsIndex4 = 4;
    public static final int recyclerAttrsIndex16 = 16;
    public static final int dividerAttrsIndex0 = 0;
    public static final int motionAttrsIndex6 = 6;
    public static final int themeAttrsIndex42 = 42;
    /**
     * Seventeen ids, and toolbarAttrsIndex0 to toolbarAttrsIndex16 name every one of them;
     * toolbarAttrsIndex5 selects 2130968928.
     */
    public static final int[] toolbarAttrs = { 2130968763, 2130968764, 2130968819, 2130968926, 2130968927, 2130968928,
            2130968929, 2130968930, 2130968931, 2130968932, 2130969181, 2130969297, 2130969299, 2130969363, 2130969467,
            2130969468, 2130969478 };
    public static final int dialogAttrsIndex8 = 8;
    public static final int toolbarAttrsIndex5 = 5;
    public static final int recyclerAttrsIndex19 = 19;
    public static final int motionAttrsIndex7 = 7;
    public static final int themeAttrsIndex43 = 43;
    public static final int[] spinnerAttrs = { 2130969071, 2130969072 };
    public static final int dialogAttrsIndex9 = 9;
    public static final int toolbarAttrsIndex6 = 6;
    public static final int recyclerAttrsIndex20 = 20;
    public static final int scrollAttrsIndex0 = 0;
    public static final int motionAttrsIndex8 = 8;
    public static final int themeAttrsIndex44 = 44;
    public static final int[] searchAttrs = { 2130968658, 2130968659 };
    public static final int dialogAttrsIndex10 = 10;
    public static final int toolbarAttrsIndex7 = 7;
    public static final int scrollAttrsIndex1 = 1;
    public static final int motionAttrsIndex9 = 9;
    public static final int themeAttrsIndex45 = 45;
    /**
     * Its one id, 2130968658, equals searchAttrs[0], yet the two are separate arrays with their
     * own index constants.
     */
    public static final int[] menuAttrs = { 2130968658 };
    public static final int dialogAttrsIndex11 = 11;
    public static final int toolbarAttrsIndex8 = 8;
    public static final int chipAttrsIndex0 = 0;
    public static final int motionAttrsIndex10 = 10;
    public static final int themeAttrsIndex46 = 46;
    public static final int[] tabAttrs = { 2130969050, 2130969133 };
    public static final int dialogAttrsIndex12 = 12;
    public static final int toolbarAttrsIndex9 = 9;
    public static final int chipAttrsIndex1 = 1;
    public static final int barAttrsIndex0 = 0;
    public static final int motionAttrsIndex12 = 12;
    public static final int themeAttrsIndex47 = 47;
    public static final int[] frameAttrs = { 16843017, 16843264, 2130968979 };
    public static final int dialogAttrsIndex13 = 13;
    public static final int toolbarAttrsIndex10 = 10;
    public static final int chipAttrsIndex2 = 2;
    public static final int motionAttrsIndex14 = 14;
    public static final int themeAttrsIndex48 = 48;
    public static final int[] gravityAttrs = { 2130968642, 2130968643, 2130968644, 2130968645 };
    public static final int dialogAttrsIndex14 = 14;
    public static final int toolbarAttrsIndex11 = 11;
    public static final int shapeAttrsIndex0 = 0;
    public static final int themeAttrsIndex49 = 49;
    public static final int[] fontAttrs = { 16843296 };
    public static final int dialogAttrsIndex15 = 15;
    public static final int toolbarAttrsIndex12 = 12;
    public static final int textInputAttrsIndex1 = 1;
    public static final int shapeAttrsIndex1 = 1;
    public static final int lineAttrsIndex0 = 0;
    public static final int themeAttrsIndex50 = 50;
    /**
     * Twenty-one entries, with named positions 0 to 16, 19 and 20. Entry 0, 16842964, is also
     * colorAttrs[0]. Entries 1 to 4 match sliderAttrs[0] to sliderAttrs[3], so the same ids sit
     * one position later here.
     */
    public static final int[] recyclerAttrs = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968649, 2130968650, 2130968828, 2130968901, 2130969006, 2130969008, 2130969010, 2130969011, 2130969014,
            2130969015, 2130969292, 2130969318, 2130969321, 2130969364, 2130969365 };
    public static final int dialogAttrsIndex16 = 16;
    public static final int toolbarAttrsIndex13 = 13;
    public static final int textInputAttrsIndex2 = 2;
    public static final int shapeAttrsIndex2 = 2;
    public static final int themeAttrsIndex51 = 51;
    public static final int[] chipAttrs = { 2130968721, 2130969316, 2130969336 };
    public static final int dialogAttrsIndex17 = 17;
    public static final int toolbarAttrsIndex14 = 14;
    public static final int textInputAttrsIndex3 = 3;
    public static final int shapeAttrsIndex3 = 3;
    public static final int themeAttrsIndex0 = 0;
    public static final int themeAttrsIndex54 = 54;
    /**
     * Nine entries; the named positions run 1 to 8, and position 0 holds the only smaller-valued
     * id, 16843277.
     */
    public static final int[] textInputAttrs = { 16843277, 2130968853, 2130968854, 2130968855, 2130968856,
            2130969282, 2130969533, 2130969534, 2130969535 };
    public static final int dialogAttrsIndex18 = 18;
    public static final int toolbarAttrsIndex15 = 15;
    public static final int textInputAttrsIndex4 = 4;
    public static final int shapeAttrsIndex4 = 4;
    public static final int themeAttrsIndex1 = 1;
    public static final int themeAttrsIndex55 = 55;
    /**
     * Ten entries, all named by sliderAttrsIndex0 to sliderAttrsIndex9; sliderAttrsIndex4 selects
     * 2130969034, the first larger-valued id.
     */
    public static final int[] sliderAttrs = { 16843191, 16843192, 16843193, 16843194, 2130969034, 2130969043,
            2130969044, 2130969051, 2130969052, 2130969056 };
    public static final int dialogAttrsIndex19 = 19;
    public static final int toolbarAttrsIndex16 = 16;
    public static final int textInputAttrsIndex5 = 5;
    public static final int shapeAttrsIndex5 = 5;
    public static final int themeAttrsIndex2 = 2;
    public static final int themeAttrsIndex56 = 56;
    /**
     * Ten entries, with named positions 0 to 4, 8 and 9; progressAttrsIndex8 selects 2130969364.
     */
    public static final int[] progressAttrs = { 16843237, 2130968713, 2130968723, 2130968725, 2130969292, 2130969318,
            2130969321, 2130969358, 2130969364, 2130969365 };
    public static final int dialogAttrsIndex20 = 20;
    public static final int textInputAttrsIndex6 = 6;
    public static final int shapeAttrsIndex6 = 6;
    public static final int themeAttrsIndex3 = 3;
    public static final int themeAttrsIndex57 = 57;
    /**
     * Holds the same two ids in the same order as badgeAttrs. The two are distinct array objects,
     * each with its own index constants.
     */
    public static final int[] imageAttrs = { 2130968708, 2130969505 };
    public static final int dialogAttrsIndex21 = 21;
    public static final int spinnerAttrsIndex0 = 0;
    public static final int textInputAttrsIndex7 = 7;
    public static final int shapeAttrsIndex7 = 7;
    public static final int themeAttrsIndex4 = 4;
    public static final int themeAttrsIndex58 = 58;
    public static final int[] badgeAttrs = { 2130968708, 2130969505 };
    public static final int dialogAttrsIndex22 = 22;
    public static final int spinnerAttrsIndex1 = 1;
    public static final int textInputAttrsIndex8 = 8;
    public static final int shapeAttrsIndex8 = 8;
    public static final int themeAttrsIndex5 = 5;
    public static final int themeAttrsIndex59 = 59;
    public static final int[] cardAttrs = { 2130969318, 2130969321 };
    public static final int dialogAttrsIndex23 = 23;
    public static final int shapeAttrsIndex9 = 9;
    public static final int themeAttrsIndex6 = 6;
    public static final int themeAttrsIndex60 = 60;
    /**
     * Its two ids equal appBarAttrs[1] and appBarAttrs[2], so tooltipAttrsIndex0 and
     * appBarAttrsIndex1 select the same id through different arrays.
     */
    public static final int[] tooltipAttrs = { 16844159, 2130969132 };
    public static final int dialogAttrsIndex24 = 24;
    public static final int searchAttrsIndex0 = 0;
    public static final int sliderAttrsIndex0 = 0;
    public static final int themeAttrsIndex7 = 7;
    public static final int themeAttrsIndex61 = 61;
    public static final int[] appBarAttrs = { 16842804, 16844159, 2130969132 };
    public static final int colorAttrsIndex0 = 0;
    public static final int dialogAttrsIndex25 = 25;
    public static final int searchAttrsIndex1 = 1;
    public static final int sliderAttrsIndex1 = 1;
    public static final int coordinatorAttrsIndex1 = 1;
    public static final int themeAttrsIndex8 = 8;
    public static final int[] dividerAttrs = { 2130969172 };
    public static final int colorAttrsIndex1 = 1;
    public static final int dialogAttrsIndex26 = 26;
    public static final int sliderAttrsIndex2 = 2;
    public static final int coordinatorAttrsIndex2 = 2;
    public static final int themeAttrsIndex9 = 9;
    public static final int layoutAttrsIndex0 = 0;
    public static final int[] scrollAttrs = { 2130969189, 2130969509 };
    public static final int colorAttrsIndex2 = 2;
    public static final int dialogAttrsIndex27 = 27;
    public static final int menuAttrsIndex0 = 0;
    public static final int sliderAttrsIndex3 = 3;
    public static final int coordinatorAttrsIndex3 = 3;
    public static final int themeAttrsIndex10 = 10;
    public static final int layoutAttrsIndex1 = 1;
    public static final int[] barAttrs = { 2130968665 };
    public static final int colorAttrsIndex3 = 3;
    public static final int dialogAttrsIndex28 = 28;
    public static final int sliderAttrsIndex4 = 4;
    public static final int coordinatorAttrsIndex4 = 4;
    public static final int themeAttrsIndex11 = 11;
    public static final int layoutAttrsIndex2 = 2;
    /**
     * Ten ids with every position named; the values step by one except between positions 4 and 5,
     * where 2130968827 is followed by 2130968829.
     */
    public static final int[] shapeAttrs = { 2130968823, 2130968824, 2130968825, 2130968826, 2130968827,
            2130968829, 2130968830, 2130968831, 2130968832, 2130968833 };
    public static final int colorAttrsIndex4 = 4;
    public static final int dialogAttrsIndex29 = 29;
    public static final int tabAttrsIndex0 = 0;
    public static final int sliderAttrsIndex5 = 5;
    public static final int coordinatorAttrsIndex5 = 5;
    public static final int themeAttrsIndex12 = 12;
    /**
     * Eighteen entries, with named positions 1 to 17; coordinatorAttrsIndex4 selects 2130968986,
     * the first larger-valued id after four smaller ones.
     */
    public static final int[] coordinatorAttrs = { 16842788, 16843078, 16843486, 16843487, 2130968986,
            2130968987, 2130969060, 2130969061, 2130969453, 2130969454, 2130969455, 2130969459, 2130969460,
            2130969461, 2130969489, 2130969490, 2130969491, 2130969492 };
    public static final int colorAttrsIndex5 = 5;
    public static final int dialogAttrsIndex30 = 30;
    public static final int tabAttrsIndex1 = 1;
    public static final int sliderAttrsIndex6 = 6;
    public static final int coordinatorAttrsIndex6 = 6;
    public static final int themeAttrsIndex13 = 13;
    public static final int animAttrsIndex0 = 0;
    /**
     * Eight entries, all named; rangeAttrsIndex7 selects the largest, 2130969176.
     */
    public static final int[] rangeAttrs = { 16843039, 2130968609, 2130968625, 2130968646, 2130968649,
            2130968650, 2130968901, 2130969176 };
    public static final int colorAttrsIndex6 = 6;
    public static final int dialogAttrsIndex31 = 31;
    public static final int sliderAttrsIndex7 = 7;
    public static final int coordinatorAttrsIndex7 = 7;
    public static final int themeAttrsIndex14 = 14;
    public static final int animAttrsIndex1 = 1;
    /**
     * Twenty-five ascending ids, with no index constants for this array anywhere in the class.
     */
    public static final int[] stateAttrs = { 2130969388, 2130969389, 2130969390, 2130969391, 2130969392,
            2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400,
            2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408,
            2130969409, 2130969411, 2130969412, 2130969413 };
    public static final int colorAttrsIndex7 = 7;
    public static final int dialogAttrsIndex32 = 32;
    public static final int frameAttrsIndex0 = 0;
    public static final int sliderAttrsIndex8 = 8;
    public static final int coordinatorAttrsIndex8 = 8;
    public static final int themeAttrsIndex15 = 15;
    public static final int animAttrsIndex2 = 2;
    /**
     * Sixteen entries: twelve smaller-valued ids, then four larger ones. Named positions run 0 to
     * 10, plus 12 and 14; motionAttrsIndex12 selects 2130968969.
     */
    public static final int[] motionAttrs = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968969, 2130968977, 2130969419,
            2130969447 };
    public static final int dialogAttrsIndex33 = 33;
    public static final int frameAttrsIndex1 = 1;
    public static final int sliderAttrsIndex9 = 9;
    public static final int coordinatorAttrsIndex9 = 9;
    public static final int themeAttrsIndex16 = 16;
    public static final int animAttrsIndex3 = 3;
    public static final int[] lineAttrs = { 2130969445 };
    public static final int sizeAttrsIndex0 = 0;
    public static final int dialogAttrsIndex34 = 34;
    public static final int frameAttrsIndex2 = 2;
    public static final int coordinatorAttrsIndex10 = 10;
    public static final int themeAttrsIndex17 = 17;
    public static final int animAttrsIndex4 = 4;
    /**
     * Sixty-two ids. The first three are smaller-valued and the rest run upward from 2130968675.
     * Tracing themeAttrsIndex33: positions 0 to 13 fill the first line, each later line adds
     * eight, so position 33 is the fourth value of the fourth line of eight, 2130968990.
     */
    public static final int[] themeAttrs = { 16842766, 16842906, 16843088, 2130968675, 2130968676, 2130968677,
            2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685,
            2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968906, 2130968907,
            2130968908, 2130968909, 2130968910, 2130968911, 2130968917, 2130968918, 2130968919, 2130968920,
            2130968921, 2130968922, 2130968923, 2130968990, 2130968991, 2130968992, 2130968993, 2130968997,
            2130968998, 2130968999, 2130969000, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240,
            2130969252, 2130969253, 2130969254, 2130969270, 2130969271, 2130969272, 2130969318, 2130969321,
            2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969372, 2130969373, 2130969374 };
    public static final int sizeAttrsIndex1 = 1;
    public static final int dialogAttrsIndex35 = 35;
    public static final int progressAttrsIndex0 = 0;
    public static final int coordinatorAttrsIndex11 = 11;
    public static final int themeAttrsIndex18 = 18;
    public static final int animAttrsIndex5 = 5;
    /**
     * Three ids; its first entry, 16842804, also opens appBarAttrs, dialogAttrs and animAttrs.
     */
    public static final int[] layoutAttrs = { 16842804, 2130968912, 2130968913 };
    public static final int dialogAttrsIndex36 = 36;
    public static final int gravityAttrsIndex0 = 0;
    public static final int progressAttrsIndex1 = 1;
    public static final int coordinatorAttrsIndex12 = 12;
    public static final int themeAttrsIndex19 = 19;
    public static final int animAttrsIndex6 = 6;
    /**
     * Seven entries with every position named; animAttrsIndex6 selects the one larger-valued id,
     * 2130968649.
     */
    public static final int[] animAttrs = { 16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968649 };
    public static final int textAttrsIndex0 = 0;
    public static final int dialogAttrsIndex37 = 37;
    public static final int gravityAttrsIndex1 = 1;
    public static final int progressAttrsIndex2 = 2;
    public static final int coordinatorAttrsIndex13 = 13;
    public static final int themeAttrsIndex20 = 20;
    public static final int textAttrsIndex1 = 1;
    public static final int dialogAttrsIndex39 = 39;
    public static final int gravityAttrsIndex2 = 2;
    public static final int progressAttrsIndex3 = 3;
    public static final int coordinatorAttrsIndex14 = 14;
    public static final int themeAttrsIndex21 = 21;
    public static final int textAttrsIndex2 = 2;
    public static final int dialogAttrsIndex40 = 40;
    public static final int gravityAttrsIndex3 = 3;
    public static final int progressAttrsIndex4 = 4;
    public static final int coordinatorAttrsIndex15 = 15;
    public static final int themeAttrsIndex22 = 22;
    public static final int textAttrsIndex3 = 3;
    public static final int dialogAttrsIndex41 = 41;
    public static final int progressAttrsIndex8 = 8;
    public static final int coordinatorAttrsIndex16 = 16;
    public static final int themeAttrsIndex23 = 23;
    public static final int textAttrsIndex4 = 4;
    public static final int fontAttrsIndex0 = 0;
    public static final int progressAttrsIndex9 = 9;
    public static final int coordinatorAttrsIndex17 = 17;
    public static final int themeAttrsIndex24 = 24;
    public static final int textAttrsIndex5 = 5;
    public static final int buttonAttrsIndex0 = 0;
    public static final int themeAttrsIndex25 = 25;
    public static final int textAttrsIndex6 = 6;
    public static final int buttonAttrsIndex1 = 1;
    /**
     * recyclerAttrsIndex0 selects 16842964, the same id that colorAttrsIndex0 selects from
     * colorAttrs.
     */
    public static final int recyclerAttrsIndex0 = 0;
    public static final int imageAttrsIndex0 = 0;
    public static final int rangeAttrsIndex0 = 0;
    public static final int themeAttrsIndex26 = 26;
    public static final int textAttrsIndex7 = 7;
    public static final int buttonAttrsIndex2 = 2;
    public static final int recyclerAttrsIndex1 = 1;
    public static final int imageAttrsIndex1 = 1;
    public static final int rangeAttrsIndex1 = 1;
    public static final int themeAttrsIndex27 = 27;
    public static final int textAttrsIndex8 = 8;
    public static final int buttonAttrsIndex3 = 3;
    public static final int recyclerAttrsIndex2 = 2;
    public static final int rangeAttrsIndex2 = 2;
    public static final int themeAttrsIndex28 = 28;
    public static final int textAttrsIndex9 = 9;
    public static final int buttonAttrsIndex4 = 4;
    public static final int recyclerAttrsIndex3 = 3;
    public static final int badgeAttrsIndex0 = 0;
    public static final int rangeAttrsIndex3 = 3;
    public static final int themeAttrsIndex29 = 29;
    public static final int textAttrsIndex10 = 10;
    public static final int buttonAttrsIndex5 = 5;
    public static final int recyclerAttrsIndex4 = 4;
    public static final int badgeAttrsIndex1 = 1;
    public static final int rangeAttrsIndex4 = 4;
    public static final int themeAttrsIndex30 = 30;
    public static final int textAttrsIndex11 = 11;
    public static final int buttonAttrsIndex6 = 6;
    public static final int recyclerAttrsIndex5 = 5;
    public static final int rangeAttrsIndex5 = 5;
    public static final int themeAttrsIndex31 = 31;
    public static final int recyclerAttrsIndex6 = 6;
    /**
     * cardAttrs[0] is 2130969318 and cardAttrs[1] is 2130969321; these are the last two ids of
     * textAttrs, where they sit at positions 11 and 12.
     */
    public static final int cardAttrsIndex0 = 0;
    public static final int rangeAttrsIndex6 = 6;
    /**
     * Tracing themeAttrsIndex32 through themeAttrs gives 2130968923, the entry just before the one
     * selected by themeAttrsIndex33.
     */
    public static final int themeAttrsIndex32 = 32;
}
