/*
 * Holds only static int arrays and single int constants, and does no work at run time beyond
 * building the arrays when the class is initialized. The values in each array run in strictly
 * ascending order, so adding an entry in its sorted place moves every later entry up one position.
 * The single constants are small non-negative numbers, nearly all at or below 28. Fields with
 * similar names and the same suffix often form runs that climb by one. Because each single
 * constant is a compile-time constant, its value is copied into any code that reads it, so a
 * changed value reaches only the code that is recompiled. The arrays, by contrast, are read
 * through their fields at run time.
 */
package app.resource;

public final class StyleableIds {
  /**
   * attrArrayA holds 29 entries, so its valid positions run from 0 to 28. Five of its values also
   * appear in attrArrayX: 0x7f030031 and 0x7f030032 sit at positions 0 and 1 in both arrays, while
   * 0x7f0300a9, 0x7f030151 and 0x7f030187 are at 13, 26 and 28 here but at 3, 4 and 5 there.
   */
  public static final int[] attrArrayA = new int[]{
      0x7f030031, 0x7f030032,
      0x7f030033, 0x7f03006a,
      0x7f03006b, 0x7f03006c,
      0x7f03006d, 0x7f03006e,
      0x7f03006f, 0x7f030077,
      0x7f03007b, 0x7f03007c,
      0x7f030087, 0x7f0300a9,
      0x7f0300aa, 0x7f0300ae,
      0x7f0300af, 0x7f0300b0,
      0x7f0300b7, 0x7f0300bd,
      0x7f03010a, 0x7f030114,
      0x7f030124, 0x7f030128,
      0x7f030129, 0x7f03014e,
      0x7f030151, 0x7f03017d,
      0x7f030187
  };

  /**
   * Many fields share a value, so a value alone cannot tell which field was meant; for example 0
   * is held by attrSlotA0, attrSlotC0, attrSlotF and attrSlotG0. attrSlotA, attrSlotB and
   * attrSlotC hold 3, 4 and 5.
   */
  public static final int attrSlotA = 0x00000003;
  public static final int attrSlotA0 = 0x00000000;
  /**
   * The 1 suffixed fields from attrSlotA1 through attrSlotI1 climb by one, from 0x0e (14) to 0x16
   * (22), with one value for each of the nine letters.
   */
  public static final int attrSlotA1 = 0x0000000e;
  /**
   * The 2 suffixed fields climb by one from attrSlotA2 = 9 to attrSlotT2 = 0x1c (28), one value
   * for each letter from A to T, twenty in all.
   */
  public static final int attrSlotA2 = 0x00000009;

  public static final int attrSlotB = 0x00000004;
  public static final int attrSlotB1 = 0x0000000f;
  public static final int attrSlotB2 = 0x0000000a;

  public static final int attrSlotC = 0x00000005;
  public static final int attrSlotC0 = 0x00000000;
  public static final int attrSlotC1 = 0x00000010;
  public static final int attrSlotC2 = 0x0000000b;

  /**
   * attrSlotD and attrSlotE have no plain field. Their 0 suffixed values, 1 and 2, continue the
   * run that starts at 0 with attrSlotC0.
   */
  public static final int attrSlotD0 = 0x00000001;
  public static final int attrSlotD1 = 0x00000011;
  public static final int attrSlotD2 = 0x0000000c;

  public static final int attrSlotE0 = 0x00000002;
  public static final int attrSlotE1 = 0x00000012;
  public static final int attrSlotE2 = 0x0000000d;

  /**
   * A second plain run starts here at 0 and climbs by one to attrSlotM = 7, so attrSlotI and
   * attrSlotJ repeat the values 3 and 4 already held by attrSlotA and attrSlotB.
   */
  public static final int attrSlotF = 0x00000000;
  public static final int attrSlotF1 = 0x00000013;
  public static final int attrSlotF2 = 0x0000000e;

  public static final int attrSlotG   = 0x00000001;
  /**
   * attrSlotG0, attrSlotH0 and attrSlotI0 hold 0, 1 and 2, the same values as attrSlotC0,
   * attrSlotD0 and attrSlotE0.
   */
  public static final int attrSlotG0 = 0x00000000;
  public static final int attrSlotG1 = 0x00000014;
  public static final int attrSlotG2 = 0x0000000f;

  public static final int attrSlotH  = 0x00000002;
  public static final int attrSlotH0 = 0x00000001;
  public static final int attrSlotH1 = 0x00000015;
  public static final int attrSlotH2 = 0x00000010;

  public static final int attrSlotI = 0x00000003;
  public static final int attrSlotI0 = 0x00000002;
  public static final int attrSlotI1 = 0x00000016;
  public static final int attrSlotI2 = 0x00000011;

  public static final int attrSlotJ = 0x00000004;
  public static final int attrSlotJ2 = 0x00000012;

  public static final int attrSlotK = 0x00000005;
  /**
   * From here the 1 suffixed values no longer form a single run: attrSlotK1 is 1, attrSlotL1 is 5,
   * attrSlotM1 is 7 and attrSlotN1 is 8.
   */
  public static final int attrSlotK1 = 0x00000001;
  public static final int attrSlotK2 = 0x00000013;

  public static final int attrSlotL = 0x00000006;
  public static final int attrSlotL1 = 0x00000005;
  public static final int attrSlotL2 = 0x00000014;

  public static final int attrSlotM = 0x00000007;
  public static final int attrSlotM1 = 0x00000007;
  public static final int attrSlotM2 = 0x00000015;

  public static final int attrSlotN1 = 0x00000008;
  public static final int attrSlotN2 = 0x00000016;

  /**
   * A third plain run starts at attrSlotO = 1 and reaches attrSlotQ = 3.
   */
  public static final int attrSlotO  = 0x00000001;
  public static final int attrSlotO2 = 0x00000017;

  public static final int attrSlotP  = 0x00000002;
  public static final int attrSlotP0  = 0x00000000;
  /**
   * attrSlotP0 and attrSlotP1 both hold 0, so different suffixes within one letter do not always
   * give different values.
   */
  public static final int attrSlotP1  = 0x00000000;
  public static final int attrSlotP2 = 0x00000018;

  public static final int attrSlotQ  = 0x00000003;
  public static final int attrSlotQ0 = 0x00000001;
  public static final int attrSlotQ1 = 0x00000002;
  public static final int attrSlotQ2 = 0x00000019;

  /**
   * The 0 suffixed fields from attrSlotR0 = 2 to attrSlotX0 = 8 climb by one, continuing the run
   * begun by attrSlotP0 = 0 and attrSlotQ0 = 1.
   */
  public static final int attrSlotR0 = 0x00000002;
  public static final int attrSlotR2 = 0x0000001a;

  /**
   * A fourth plain run goes from attrSlotS = 0 to attrSlotV = 3, while attrSlotT1 = 0 and
   * attrSlotU1 = 1 start another short 1 suffixed run.
   */
  public static final int attrSlotS  = 0x00000000;
  public static final int attrSlotS0  = 0x00000003;
  public static final  int attrSlotS2  = 0x0000001b;

  public static final int attrSlotT  = 0x00000001;
  public static final int attrSlotT0 = 0x00000004;
  public static final int attrSlotT1 = 0x00000000;
  public static final int attrSlotT2 = 0x0000001c;

  public static final int attrSlotU = 0x00000002;
  public static final int attrSlotU0 = 0x00000005;
  public static final int attrSlotU1 = 0x00000001;

  public static final int attrSlotV = 0x00000003;
  public static final int attrSlotV0 = 0x00000006;
  /**
   * attrSlotV2 falls back to 0 after attrSlotT2 = 28, and attrSlotW2 jumps to 4, so the long
   * climbing run of 2 suffixed values ends at attrSlotT2.
   */
  public static final int attrSlotV2 = 0x00000000;

  public static final int attrSlotW0 = 0x00000007;
  public static final int attrSlotW2 = 0x00000004;

  /**
   * attrSlotX, attrSlotY and attrSlotZ hold 0, 1 and 2, and attrSlotX1, attrSlotY1 and attrSlotZ1
   * hold the same three values, so each of these pairs is equal.
   */
  public static final int attrSlotX = 0x00000000;
  public static final int attrSlotX0 = 0x00000008;
  public static final int attrSlotX1 = 0x00000000;

  public static final int attrSlotY = 0x00000001;
  public static final int attrSlotY1 = 0x00000001;
  public static final int attrSlotY2 = 0x00000000;

  public static final int attrSlotZ = 0x00000002;
  public static final int attrSlotZ0 = 0x00000000;
  public static final int attrSlotZ1 = 0x00000002;
  public static final int attrSlotZ2 = 0x00000001;

  /**
   * attrSlotLa0, attrSlotLa1 and attrSlotLa2 all hold 3 and attrSlotLa has no plain field, so the
   * suffix does not separate these values.
   */
  public static final int attrSlotLa0 = 0x00000003;
  public static final int attrSlotLa1 = 0x00000003;
  public static final int attrSlotLa2 = 0x00000003;
  public static final int attrSlotLa3 = 0x00000002;

  /**
   * Another plain run climbs by one from attrSlotLb = 0 to attrSlotLe = 3. The 0 suffixed fields
   * attrSlotLb0 to attrSlotLd0 (4, 5, 6) continue on from attrSlotLa0 = 3.
   */
  public static final int attrSlotLb = 0x00000000;
  public static final int attrSlotLb0 = 0x00000004;
  public static final int attrSlotLb2 = 0x00000004;

  public static final int attrSlotLc = 0x00000001;
  public static final int attrSlotLc0 = 0x00000005;
  public static final int attrSlotLc1 = 0x00000000;
  /**
   * Only the La, Lc, Ld and Le groups have a 3 suffix. attrSlotLc3 and attrSlotLd3 equal
   * attrSlotLc1 and attrSlotLd1, at 0 and 1.
   */
  public static final int attrSlotLc3 = 0x00000000;

  public static final int attrSlotLd = 0x00000002;
  public static final int attrSlotLd0 = 0x00000006;
  public static final int attrSlotLd1 = 0x00000001;
  public static final int attrSlotLd3 = 0x00000001;

  public static final int attrSlotLe = 0x00000003;
  public static final int attrSlotLe2 = 0x00000000;
  public static final int attrSlotLe3 = 0x00000002;

  /**
   * From attrSlotLf to attrSlotLs the plain fields rise with gaps: 7, 9, 10, 12, 13, 14, 15, 17,
   * 20, 22, 25, 26, 27 and 28. No plain value repeats within that stretch.
   */
  public static final int attrSlotLf = 0x00000007;
  /**
   * From attrSlotLf to attrSlotLj the 0, 1 and 2 suffixed fields climb together by one. In each
   * group the 0 and 2 fields hold the same value and the 1 field holds one less; for attrSlotLh
   * they are 3, 2 and 3.
   */
  public static final int attrSlotLf0 = 0x00000001;
  public static final int attrSlotLf1 = 0x00000000;
  public static final int attrSlotLf2 = 0x00000001;

  public static final int attrSlotLg = 0x00000009;
  public static final int attrSlotLg0 = 0x00000002;
  public static final int attrSlotLg1 = 0x00000001;
  public static final int attrSlotLg2 = 0x00000002;

  public static final int attrSlotLh = 0x0000000a;
  public static final int attrSlotLh0 = 0x00000003;
  public static final int attrSlotLh1 = 0x00000002;
  public static final int attrSlotLh2 = 0x00000003;

  public static final int attrSlotLi = 0x0000000c;
  public static final int attrSlotLi0 = 0x00000004;
  public static final int attrSlotLi1 = 0x00000003;
  public static final int attrSlotLi2 = 0x00000004;

  public static final int attrSlotLj = 0x0000000d;
  public static final int attrSlotLj0 = 0x00000005;
  public static final int attrSlotLj1 = 0x00000004;
  public static final int attrSlotLj2 = 0x00000005;

  public static final int attrSlotLk = 0x0000000e;
  /**
   * attrSlotLk has no 0 field, yet attrSlotLk1 = 5 and attrSlotLk2 = 6 still continue the runs
   * above by one.
   */
  public static final int attrSlotLk1 = 0x00000005;
  public static final int attrSlotLk2 = 0x00000006;

  public static final int attrSlotLl = 0x0000000f;
  /**
   * attrSlotLl0 = 0 and attrSlotLm0 = 1 start a fresh 0 suffixed run that stops at once, because
   * attrSlotLn0 jumps to 0x4f (79).
   */
  public static final int attrSlotLl0 = 0x00000000;
  public static final int attrSlotLl2 = 0x00000007;

  public static final int attrSlotLm = 0x00000011;
  public static final int attrSlotLm0 = 0x00000001;
  /**
   * The 1 suffixed run restarts at attrSlotLm1 = 0 and climbs by one to attrSlotLz1 = 0x0d (13),
   * one value for each of the fourteen groups from Lm to Lz.
   */
  public static final int attrSlotLm1 = 0x00000000;
  /**
   * attrSlotLm2 to attrSlotLq2 continue the 2 suffixed run that began at attrSlotLf2 = 1, ending
   * at 0x0c (12). attrSlotLr has no 2 field.
   */
  public static final int attrSlotLm2 = 0x00000008;

  public static final int attrSlotLn = 0x00000014;
  /**
   * attrSlotLn0 = 0x4f (79), together with attrSlotLo0 to attrSlotLy0, which climb by one from
   * 0x6d (109) to 0x77 (119), are the only values here above 28. Of the arrays in this class, only
   * attrArrayLk0, with 120 entries, has a position 119.
   */
  public static final int attrSlotLn0 = 0x0000004f;
  public static final int attrSlotLn1 = 0x00000001;
  public static final int attrSlotLn2 = 0x00000009;

  public static final int attrSlotLo = 0x00000016;
  public static final int attrSlotLo0 = 0x0000006d;
  public static final int attrSlotLo1 = 0x00000002;
  public static final int attrSlotLo2 = 0x0000000a;

  public static final int attrSlotLp = 0x00000019;
  public static final int attrSlotLp0 = 0x0000006e;
  public static final int attrSlotLp1 = 0x00000003;
  public static final int attrSlotLp2 = 0x0000000b;

  public static final int attrSlotLq = 0x0000001a;
  public static final int attrSlotLq0 = 0x0000006f;
  public static final int attrSlotLq1 = 0x00000004;
  public static final int attrSlotLq2 = 0x0000000c;

  public static final int attrSlotLr  = 0x0000001b;
  public static final int attrSlotLr0 = 0x00000070;
  public static final int attrSlotLr1 = 0x00000005;

  public static final int attrSlotLs = 0x0000001c;
  public static final int attrSlotLs0 = 0x00000071;
  public static final int attrSlotLs1 = 0x00000006;
  public static final int attrSlotLs2 = 0x00000000;

  public static final int attrSlotLt0 = 0x00000072;
  public static final int attrSlotLt1 = 0x00000007;
  /**
   * The 2 suffixed run restarts at attrSlotLs2 = 0 and skips 1, so attrSlotLt2 holds 2. From there
   * the run rises by one to attrSlotLz2 = 8.
   */
  public static final int attrSlotLt2 = 0x00000002;

  /**
   * attrSlotLu, attrSlotLw and attrSlotLy each hold 0 and attrSlotLz holds 2. attrSlotLt,
   * attrSlotLv and attrSlotLx have no plain field.
   */
  public static final int attrSlotLu = 0x00000000;
  public static final int attrSlotLu0 = 0x00000073;
  public static final int attrSlotLu1 = 0x00000008;
  public static final int attrSlotLu2 = 0x00000003;

  public static final int attrSlotLv0 = 0x00000074;
  public static final int attrSlotLv1 = 0x00000009;
  public static final int attrSlotLv2 = 0x00000004;

  public static final int attrSlotLw = 0x00000000;
  public static final int attrSlotLw0 = 0x00000075;
  public static final int attrSlotLw1 = 0x0000000a;
  public static final int attrSlotLw2 = 0x00000005;

  public static final int attrSlotLx0 = 0x00000076;
  public static final int attrSlotLx1 = 0x0000000b;
  public static final int attrSlotLx2 = 0x00000006;

  public static final int attrSlotLy = 0x00000000;
  public static final int attrSlotLy0 = 0x00000077;
  public static final int attrSlotLy1 = 0x0000000c;
  public static final int attrSlotLy2 = 0x00000007;

  public static final int attrSlotLz = 0x00000002;
  public static final int attrSlotLz1 = 0x0000000d;
  public static final int attrSlotLz2 = 0x00000008;

  /**
   * attrArrayT and attrArrayV hold one entry each. The value in attrArrayT, 0x10100b3, is also the
   * first entry of attrArrayK0 and attrArrayY0.
   */
  public static final int[] attrArrayT = new int[]{
      0x10100b3
  };
  public static final int[] attrArrayV = new int[]{
      0x101013f
  };
  /**
   * attrArrayX has six entries; Java allows the trailing comma after the last value, and it adds
   * no element. Of these six values, only 0x7f030054 is absent from attrArrayA.
   */
  public static final int[] attrArrayX = new int[]{
      0x7f030031, 0x7f030032,
      0x7f030054, 0x7f0300a9,
      0x7f030151, 0x7f030187,
  };
  public static final int[] attrArrayD = new int[]{
      0x7f03008b, 0x7f0300b8
  };
  public static final int[] attrArrayE = new int[]{
      0x10100f2, 0x7f030048,
      0x7f030049, 0x7f030101,
      0x7f030102, 0x7f030111,
      0x7f03013e, 0x7f03013f
  };
  public static final int[] attrArrayN = new int[]{
      0x1010119, 0x7f030145,
      0x7f03017b, 0x7f03017c
  };
  /**
   * attrArrayR's first value, 0x1010142, is also the third entry of attrArrayC2.
   */
  public static final int[] attrArrayR  = new int[]{
      0x1010142, 0x7f030178,
      0x7f030179, 0x7f03017a
  };
  /**
   * attrArrayW holds seven entries, and its first value, 0x1010034, is also the first entry of
   * attrArrayLe0.
   */
  public static final int[] attrArrayW = new int[]{
      0x1010034, 0x101016d,
      0x101016e, 0x101016f,
      0x1010170, 0x1010392,
      0x1010393
  };

  /**
   * attrArrayLe0 ends with 0x7f03009c and 0x7f030167, the same two values that end attrArrayD2,
   * but at different positions: 6 and 7 here, 11 and 12 there.
   */
  public static final int[] attrArrayLe0 = new int[]{
      0x1010034,	0x7f03002c,
      0x7f03002d,	0x7f03002e,
      0x7f03002f,	0x7f030030,
      0x7f03009c,	0x7f030167
  };
  /**
   * attrArrayLk0 is the longest array here, with 120 entries, so its positions run from 0 to 119.
   * Its second value, 0x10100ae, is also the first entry of attrArrayJ1.
   */
  public static final int[] attrArrayLk0 = new int[]{
      0x1010057, 0x10100ae,
      0x7f030000, 0x7f030001,
      0x7f030002, 0x7f030003,
      0x7f030004, 0x7f030005,
      0x7f030006, 0x7f030007,
      0x7f030008, 0x7f030009,
      0x7f03000a, 0x7f03000b,
      0x7f03000c, 0x7f03000e,
      0x7f03000f, 0x7f030010,
      0x7f030011, 0x7f030012,
      0x7f030013, 0x7f030014,
      0x7f030015, 0x7f030016,
      0x7f030017, 0x7f030018,
      0x7f030019, 0x7f03001a,
      0x7f03001b, 0x7f03001c,
      0x7f03001d, 0x7f03001e,
      0x7f030021, 0x7f030022,
      0x7f030023, 0x7f030024,
      0x7f030025, 0x7f03002b,
      0x7f03003f, 0x7f030042,
      0x7f030043, 0x7f030044,
      0x7f030045, 0x7f030046,
      0x7f03004b, 0x7f03004c,
      0x7f030050, 0x7f030051,
      0x7f03005a, 0x7f03005b,
      0x7f03005c, 0x7f03005d,
      0x7f03005e, 0x7f03005f,
      0x7f030060, 0x7f030061,
      0x7f030062, 0x7f030064,
      0x7f030071, 0x7f030079,
      0x7f03007a, 0x7f03007d,
      0x7f03007f, 0x7f030082,
      0x7f030083, 0x7f030084,
      0x7f030085, 0x7f030086,
      0x7f0300ae, 0x7f0300b6,
      0x7f0300ff, 0x7f030100,
      0x7f030103, 0x7f030104,
      0x7f030105, 0x7f030106,
      0x7f030107, 0x7f030108,
      0x7f030109, 0x7f03011b,
      0x7f03011c, 0x7f03011d,
      0x7f030123, 0x7f030125,
      0x7f03012c, 0x7f03012d,
      0x7f03012e, 0x7f03012f,
      0x7f030137, 0x7f030138,
      0x7f030139, 0x7f03013a,
      0x7f030142, 0x7f030143,
      0x7f030155, 0x7f030168,
      0x7f030169, 0x7f03016a,
      0x7f03016b, 0x7f03016c,
      0x7f03016d, 0x7f03016e,
      0x7f03016f, 0x7f030170,
      0x7f030172, 0x7f030189,
      0x7f03018a, 0x7f03018b,
      0x7f03018c, 0x7f030192,
      0x7f030194, 0x7f030195,
      0x7f030196, 0x7f030197,
      0x7f030198, 0x7f030199,
      0x7f03019a, 0x7f03019b,
      0x7f03019c, 0x7f03019d
  };
  /**
   * attrArrayLz0 holds a single entry, so 0 is its only valid position.
   */
  public static final int[] attrArrayLz0 = new int[]{
      0x7f030026
  };
  public static final int[] attrArrayB0 = new int[]{
      0x10101a5, 0x101031f,
      0x7f030027
  };
  public static final int[] attrArrayF0 = new int[]{
      0x1010107, 0x7f03004d,
      0x7f03004e
  };
  public static final int[] attrArrayJ0 = new int[]{
      0x7f0300c0, 0x7f03014a
  };
  public static final int[] attrArrayK0 = new int[]{
      0x10100b3, 0x7f0300c3,
      0x7f0300c4, 0x7f0300c5,
      0x7f0300f1, 0x7f0300fa,
      0x7f0300fb
  };
  public static final int[] attrArrayL0 = new int[]{
      0x7f030029, 0x7f03002a,
      0x7f030036, 0x7f030059,
      0x7f030080, 0x7f0300a6,
      0x7f030141, 0x7f030174
  };
  /**
   * attrArrayM0 has six consecutive values, 0x7f03009d to 0x7f0300a2. As in attrArrayX, the
   * trailing comma adds no element.
   */
  public static final int[] attrArrayM0 = new int[]{
      0x7f03009d, 0x7f03009e,
      0x7f03009f, 0x7f0300a0,
      0x7f0300a1,	0x7f0300a2,
  };
  public static final int[] attrArrayN0 = new int[]{
      0x1010532, 0x1010533,
      0x101053f, 0x7f03009b,
      0x7f0300a3, 0x7f0300a4
  };
  public static final int[] attrArrayO0 = new int[]{
      0x10100af, 0x10100c4,
      0x1010126, 0x1010127,
      0x1010128, 0x7f03007c,
      0x7f03007e, 0x7f03010f,
      0x7f03013c
  };
  public static final int[] attrArrayY0 = new int[]{
      0x10100b3, 0x10100f4,
      0x10100f5, 0x1010181
  };
  public static final int[] attrArrayB1 = new int[] {
      0x10102ac, 0x10102ad
  };
  public static final int[] attrArrayE1 = new int[]{
      0x101000e, 0x10100d0,
      0x1010194,
      0x10101de, 0x10101df, 0x10101e0
  };
  /**
   * attrArrayL1 holds 23 entries. Five of its values (0x101000e, 0x10100d0, 0x1010194, 0x10101de
   * and 0x10101df) also appear in attrArrayE1 in the same relative order; the last value of
   * attrArrayE1, 0x10101e0, does not appear here.
   */
  public static final int[] attrArrayL1 = new int[]{
      0x1010002, 0x101000e,
      0x10100d0,
      0x1010106, 0x1010194,
      0x10101de, 0x10101df,
      0x10101e1, 0x10101e2,
      0x10101e3, 0x10101e4,
      0x10101e5, 0x101026f,
      0x7f03000d,
      0x7f03001f, 0x7f030020,
      0x7f030028, 0x7f030069,
      0x7f0300b1, 0x7f0300b2,
      0x7f030115, 0x7f03013b,
      0x7f03018d
  };
  public static final int[] attrArrayJ1 = new int[]{
      0x10100ae, 0x101012c,
      0x101012d, 0x101012e,
      0x101012f, 0x1010130,
      0x1010131, 0x7f030126,
      0x7f03014c
  };
  public static final int[] attrArrayO1 = new int[]{
      0x1010176, 0x10102c9,
      0x7f030116
  };
  public static final int[] attrArrayR1 = new int[]{
      0x7f030147
  };
  public static final int[] attrArrayS1 = new int[]{
      0x7f030117, 0x7f03011a
  };
  /**
   * attrArrayV1 holds 17 entries, and its first value, 0x10100da, is also the second entry of
   * attrArrayU2.
   */
  public static final int[] attrArrayV1 = new int[]{
      0x10100da, 0x101011f,
      0x1010220, 0x1010264,
      0x7f030053, 0x7f030065,
      0x7f030078,	0x7f0300a7,
      0x7f0300b3, 0x7f0300c1,
      0x7f03012a, 0x7f03012b,
      0x7f030135, 0x7f030136,
      0x7f03014d, 0x7f030152,
      0x7f030193
  };
  public static final int[] attrArrayW1 = new int[]{
      0x10100b2, 0x1010176,
      0x101017b, 0x1010262,
      0x7f030124
  };
  /**
   * attrArrayC2 has 14 entries. Three of them sit on one source line, which changes neither their
   * order nor the count.
   */
  public static final int[] attrArrayC2 = new int[]{
      0x1010124, 0x1010125,
      0x1010142, 0x7f03013d,
      0x7f030144, 0x7f030153,	0x7f030154,
      0x7f030156, 0x7f030175,
      0x7f030176, 0x7f030177,
      0x7f03018e, 0x7f03018f,
      0x7f030190
  };
  public static final int[] attrArrayD2 = new int[]{
      0x1010095, 0x1010096,
      0x1010097, 0x1010098,
      0x101009a, 0x101009b,
      0x1010161, 0x1010162,
      0x1010163, 0x1010164,
      0x10103ac, 0x7f03009c,
      0x7f030167
  };
  /**
   * attrArrayR2 holds 29 entries, the same count as attrArrayA. It shares 0x7f03006a to
   * 0x7f03006f, 0x7f03010a, 0x7f030124, 0x7f03014e and 0x7f03017d with attrArrayA, but at other
   * positions; for example, 0x7f03006a is at position 3 in attrArrayA and at 5 here.
   */
  public static final int[] attrArrayR2 = new int[]{
      0x10100af, 0x1010140,
      0x7f030047, 0x7f030055,
      0x7f030056, 0x7f03006a,
      0x7f03006b, 0x7f03006c,
      0x7f03006d, 0x7f03006e,
      0x7f03006f, 0x7f03010a,
      0x7f03010b, 0x7f03010d,
      0x7f030112, 0x7f030113,
      0x7f030124, 0x7f03014e,
      0x7f03014f, 0x7f030150,
      0x7f03017d, 0x7f03017f,
      0x7f030180, 0x7f030181,
      0x7f030182, 0x7f030183,
      0x7f030184, 0x7f030185,
      0x7f030186
  };
  public static final int[] attrArrayU2 = new int[]{
      0x1010000, 0x10100da,
      0x7f030118, 0x7f030119,
      0x7f030173
  };
  public static final int[] attrArrayX2 = new int[]{
      0x10100d4, 0x7f030034,
      0x7f030035
  };
  /**
   * attrArrayB3's first value, 0x10100d0, also appears in attrArrayE1 and attrArrayL1, and its
   * second value, 0x10100f2, is the first entry of attrArrayE.
   */
  public static final int[] attrArrayB3 = new int[]{
      0x10100d0, 0x10100f2,
      0x10100f3
  };
}
