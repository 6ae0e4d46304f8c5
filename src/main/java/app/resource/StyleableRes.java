/*
 * Supplies fixed attribute id arrays together with the positions to read in them. Each ...IndexN
 * constant equals N and picks entry N of the array that shares its prefix, so
 * attrsCheckable[attrsCheckableIndex2] is that array's third value. The entries in each array are
 * in ascending order. Inserting or removing an entry shifts every later position, so the matching
 * index constants would have to be renumbered with it.
 */
package app.resource;

public final class StyleableRes {
	/**
	 * attrsCardView has five entries and its constants run from 0 to 4, so this one reads the
	 * fourth.
	 */
	public static final int attrsCardViewIndex3 = 3;

	public static final int attrsCardViewIndex4 = 4;

	/**
	 * attrsMotion has seven entries; its constants run from 1 to 6, and this one reads the fifth.
	 */
	public static final int attrsMotionIndex4 = 4;

	/**
	 * Indexes 0 to 3 cover all four attrsCheckable entries. These match the first four entries of
	 * attrsCardView, so either set of indexes reads the same value at those positions.
	 */
	public static final int attrsCheckableIndex0 = 0;

	public static final int attrsMotionIndex5 = 5;

	public static final int attrsCheckableIndex1 = 1;

	public static final int attrsMotionIndex6 = 6;

	public static final int attrsCheckableIndex2 = 2;

	public static final int attrsCheckableIndex3 = 3;

	/**
	 * Theme indexes 0 to 9 span all ten entries of attrsTheme.
	 */
	public static final int attrsThemeIndex0 = 0;

	public static final int attrsThemeIndex1 = 1;

	/**
	 * Coordinator indexes run from 0 to 35, one for each of the 36 entries.
	 */
	public static final int attrsCoordinatorIndex0 = 0;

	public static final int attrsThemeIndex2 = 2;

	public static final int attrsCoordinatorIndex1 = 1;

	public static final int attrsThemeIndex3 = 3;

	public static final int attrsCoordinatorIndex2 = 2;

	public static final int attrsThemeIndex4 = 4;

	public static final int attrsCoordinatorIndex3 = 3;

	public static final int attrsThemeIndex5 = 5;

	public static final int attrsCoordinatorIndex4 = 4;

	public static final int attrsThemeIndex6 = 6;

	public static final int attrsCoordinatorIndex5 = 5;

	public static final int attrsThemeIndex7 = 7;

	public static final int attrsCoordinatorIndex6 = 6;

	public static final int attrsThemeIndex8 = 8;

	public static final int attrsCoordinatorIndex7 = 7;

	public static final int attrsThemeIndex9 = 9;

	public static final int attrsCoordinatorIndex8 = 8;

	public static final int attrsCoordinatorIndex9 = 9;

	/**
	 * attrsThemeAlt holds the same ten values as attrsTheme, so ThemeAlt index N and Theme index N
	 * read equal values.
	 */
	public static final int attrsThemeAltIndex0 = 0;

	public static final int attrsCoordinatorIndex10 = 10;

	public static final int attrsThemeAltIndex1 = 1;

	public static final int attrsCoordinatorIndex11 = 11;

	public static final int attrsThemeAltIndex2 = 2;

	public static final int attrsCoordinatorIndex12 = 12;

	public static final int attrsThemeAltIndex3 = 3;

	public static final int attrsCoordinatorIndex13 = 13;

	public static final int attrsThemeAltIndex4 = 4;

	public static final int attrsCoordinatorIndex14 = 14;

	public static final int attrsThemeAltIndex5 = 5;

	public static final int attrsCoordinatorIndex15 = 15;

	public static final int attrsThemeAltIndex6 = 6;

	public static final int attrsCoordinatorIndex16 = 16;

	public static final int attrsThemeAltIndex7 = 7;

	public static final int attrsCoordinatorIndex17 = 17;

	public static final int attrsThemeAltIndex8 = 8;

	public static final int attrsCoordinatorIndex18 = 18;

	public static final int attrsThemeAltIndex9 = 9;

	/**
	 * attrsBase is attrsTheme without its entries 3, 4, 8 and 9, so positions differ:
	 * attrsBaseIndex3 reads the same value as attrsThemeIndex5.
	 */
	public static final int attrsBaseIndex0 = 0;

	public static final int attrsCoordinatorIndex19 = 19;

	public static final int attrsBaseIndex1 = 1;

	public static final int attrsCoordinatorIndex20 = 20;

	public static final int attrsBaseIndex2 = 2;

	public static final int attrsCoordinatorIndex21 = 21;

	public static final int attrsBaseIndex3 = 3;

	public static final int attrsCoordinatorIndex22 = 22;

	public static final int attrsBaseIndex4 = 4;

	public static final int attrsCoordinatorIndex23 = 23;

	public static final int attrsBaseIndex5 = 5;

	public static final int attrsCoordinatorIndex24 = 24;

	public static final int attrsCoordinatorIndex25 = 25;

	/**
	 * Compound indexes 0 to 11 cover all twelve attrsCompound entries.
	 */
	public static final int attrsCompoundIndex0 = 0;

	public static final int attrsCoordinatorIndex26 = 26;

	public static final int attrsCompoundIndex1 = 1;

	public static final int attrsCoordinatorIndex27 = 27;

	public static final int attrsCompoundIndex2 = 2;

	public static final int attrsCoordinatorIndex28 = 28;

	public static final int attrsCompoundIndex3 = 3;

	public static final int attrsCoordinatorIndex29 = 29;

	public static final int attrsCompoundIndex4 = 4;

	public static final int attrsCoordinatorIndex30 = 30;

	public static final int attrsCompoundIndex5 = 5;

	public static final int attrsCoordinatorIndex31 = 31;

	public static final int attrsCompoundIndex6 = 6;

	public static final int attrsCoordinatorIndex32 = 32;

	public static final int attrsCompoundIndex7 = 7;

	public static final int attrsCoordinatorIndex33 = 33;

	public static final int attrsCompoundIndex8 = 8;

	public static final int attrsCoordinatorIndex34 = 34;

	public static final int attrsCompoundIndex9 = 9;

	public static final int attrsCoordinatorIndex35 = 35;

	public static final int attrsCompoundIndex10 = 10;

	public static final int attrsCompoundIndex11 = 11;

	/**
	 * attrsFlow has three entries, and these constants read its second and third.
	 */
	public static final int attrsFlowIndex1 = 1;

	public static final int attrsFlowIndex2 = 2;

	/**
	 * attrsSingle has one entry, equal to the last entry of attrsCardView.
	 */
	public static final int attrsSingleIndex0 = 0;

	/**
	 * attrsGradient has four entries, and indexes 2 and 3 read its last two.
	 */
	public static final int attrsGradientIndex2 = 2;

	public static final int attrsCardViewIndex0 = 0;

	public static final int attrsGradientIndex3 = 3;

	public static final int attrsCardViewIndex1 = 1;

	public static final int attrsCardViewIndex2 = 2;

	public static final int attrsMotionIndex1 = 1;

	/**
	 * Six entries, read with attrsBaseIndex0 through attrsBaseIndex5.
	 */
	public static final int[] attrsBase = {
			16843247, 16843248, 16843249, 2130968874, 2130969378, 2130969379
	};
	public static final int attrsMotionIndex2 = 2;

	public static final int attrsMotionIndex3 = 3;


	public static final int[] attrsCheckable = {
			16842930, 16843256, 2130968915, 2130968916
	};

	/**
	 * Twelve entries; the last, at attrsCompoundIndex11, is the largest value in the array.
	 */
	public static final int[] attrsCompound = {
			16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968867, 2130968868, 2130968869, 2130968873, 2130969212, 2130969260
	};

	public static final int[] attrsFlow = {
			16843239, 2130969027, 2130969223
	};

	public static final int[] attrsGradient = {
			16843039, 16843040, 2130969179, 2130969183
	};

	public static final int[] attrsMotion = {
			16842994, 16843062, 2130968612, 2130969186, 2130969310, 2130969329, 2130969503
	};

	/**
	 * This is a separate array from attrsThemeAlt despite equal contents, so writing an entry of
	 * one leaves the other unchanged.
	 */
	public static final int[] attrsTheme = {
			16843247, 16843248, 16843249, 16843627, 16843628, 2130968874, 2130969378, 2130969379, 2130969386, 2130969387
	};

	public static final int[] attrsThemeAlt = {
			16843247, 16843248, 16843249, 16843627, 16843628, 2130968874, 2130969378, 2130969379, 2130969386, 2130969387
	};

	public static final int[] attrsCardView = {
			16842930, 16843256, 2130968915, 2130968916, 2130969506
	};

	public static final int[] attrsSingle = {
			2130969506
	};

	/**
	 * Thirty-six entries; attrsCoordinatorIndex35 reads the last, and an index of 36 or more would
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public static final int[] attrsCoordinator = {
			16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968617, 2130968619, 2130968860, 2130968863, 2130968904, 2130968905, 2130968980, 2130969006, 2130969012, 2130969032, 2130969057, 2130969064, 2130969222, 2130969248, 2130969313, 2130969323, 2130969335, 2130969377, 2130969467, 2130969522
	};
}
