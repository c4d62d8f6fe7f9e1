/*
 * Holds one fixed-width row of 55 strings in a public array that callers index directly. The
 * constructor is the only writer shown, but because both the field and its slots are public and
 * reassignable, any holder can replace single stops or the whole array later. The type has no
 * methods, so all lookup, search and null handling fall to the code that reads stops.
 */
package selledor;

/**
 * One route entry: its stop names in order in 55 slots, each kept exactly as it was passed.
 */
public final class RouteTable {
    /**
     * Its length must equal the constructor's parameter count. A longer array would leave trailing
     * slots null, and a shorter one would make the constructor throw
     * ArrayIndexOutOfBoundsException.
     */
    public String[] stops = new String[55];

    /**
     * Arguments map by suffix: str goes to stops[0], strN goes to stops[N], through str54 into
     * stops[54]. Callers must pass all 55 in index order; nulls are stored as given.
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
        // Slot 0 takes the unsuffixed argument, so each parameter's position in the list equals
        // its slot number. Inserting a parameter anywhere shifts every later stop by one.
        stops[0] = str;
        stops[1] = str1;
        stops[2] = str2;
        stops[3] = str3;
        stops[4] = str4;
        stops[5] = str5;
        stops[6] = str6;
        stops[7] = str7;
        stops[8] = str8;
        stops[9] = str9;
        stops[10] = str10;
        stops[11] = str11;
        stops[12] = str12;
        stops[13] = str13;
        stops[14] = str14;
        stops[15] = str15;
        stops[16] = str16;
        stops[17] = str17;
        stops[18] = str18;
        stops[19] = str19;
        stops[20] = str20;
        stops[21] = str21;
        stops[22] = str22;
        stops[23] = str23;
        stops[24] = str24;
        stops[25] = str25;
        stops[26] = str26;
        stops[27] = str27;
        stops[28] = str28;
        stops[29] = str29;
        stops[30] = str30;
        stops[31] = str31;
        stops[32] = str32;
        stops[33] = str33;
        // The parameter list changes layout after str32, but the mapping continues without a gap.
        stops[34] = str34;
        stops[35] = str35;
        stops[36] = str36;
        stops[37] = str37;
        stops[38] = str38;
        stops[39] = str39;
        stops[40] = str40;
        stops[41] = str41;
        stops[42] = str42;
        stops[43] = str43;
        stops[44] = str44;
        stops[45] = str45;
        stops[46] = str46;
        stops[47] = str47;
        stops[48] = str48;
        stops[49] = str49;
        stops[50] = str50;
        stops[51] = str51;
        stops[52] = str52;
        stops[53] = str53;
        // Slot 54 is the last valid index. A 56th stop needs both a larger array at the field and
        // a new parameter and assignment here.
        stops[54] = str54;

    }

}
