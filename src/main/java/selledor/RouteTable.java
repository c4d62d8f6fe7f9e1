package selledor;

/**
 * One route entry as 55 strings, each kept exactly as it was passed.
 */
public final class RouteTable {
    /**
     * The size must match the constructor's parameter count. Adding a column means growing this
     * array, adding a parameter and adding an assignment together.
     */
    public String[] det = new String[55];

    /**
     * Arguments map by suffix: str goes to det[0], strN goes to det[N], through str54 into
     * det[54]. Callers must pass all 55 in index order; nulls are stored as given.
     */
    public RouteTable(final String str, final String str1, final String str2,
                final String str3, final String str4,
                final String str5, final String str6,
                final String str7, final String str8,
                final String str9, final String str10,
                final String str11, final String str12,
                final String str13, final String str14,
                final String str15, final String str16,
                final String str17, final String str18,
                final String str19, final String str20,
                final String str21, final String str22,
                final String str23, final String str24,
                final String str25, final String str26,
                final String str27, final String str28,
                final String str29, final String str30,
                final String str31, final String str32,
		 final String str33, final String str34, final String str35,
		 final String str36, final String str37, final String str38,
		 final String str39, final String str40, final String str41,
		 final String str42, final String str43, final String str44,
		 final String str45, final String str46, final String str47,
		 final String str48, final String str49, final String str50,
		 final String str51, final String str52, final String str53,
		 final String str54
                ) {
        super();
        det[0] = str;
        det[1] = str1;
        det[2] = str2;
        det[3] = str3;
        det[4] = str4;
        det[5] = str5;
        det[6] = str6;
        det[7] = str7;
        det[8] = str8;
        det[9] = str9;
        det[10] = str10;
        det[11] = str11;
        det[12] = str12;
        det[13] = str13;
        det[14] = str14;
        det[15] = str15;
        det[16] = str16;
        det[17] = str17;
        det[18] = str18;
        det[19] = str19;
        det[20] = str20;
        det[21] = str21;
        det[22] = str22;
        det[23] = str23;
        det[24] = str24;
        det[25] = str25;
        det[26] = str26;
        det[27] = str27;
        det[28] = str28;
        det[29] = str29;
        det[30] = str30;
        det[30] = str30;
        det[31] = str31;
        det[32] = str32;
        det[33] = str33;
        det[34] = str34;
        det[35] = str35;
        det[36] = str36;
        det[37] = str37;
        det[38] = str38;
        det[39] = str39;
        det[40] = str40;
        det[41] = str41;
        det[42] = str42;
        det[43] = str43;
        det[44] = str44;
        det[45] = str45;
        det[46] = str46;
        det[47] = str47;
        det[48] = str48;
        det[49] = str49;
        det[50] = str50;
        det[51] = str51;
        det[52] = str52;
        det[53] = str53;
        det[54] = str54;

    }

}
