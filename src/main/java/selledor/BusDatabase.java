package selledor;

/**
 * The bus routes, one entry for each direction of a route, read by entry index. The directions of
 * one route stand next to each other and share a route id.
 */
public final class BusDatabase {

    /**
     * The sample that load reads: company, route number, the two ends, a line about the route, then
     * the stops in order. The stop names are those of StationPickerForm, so the picker finds them.
     * The first entry is a KMB route.
     */
    static final String[][] ROUTES = {
        {"KMB", "1A", "秀茂坪<->尖沙咀", "往來秀茂坪及尖沙咀，途經土瓜灣及旺角",
            "秀茂坪", "順利", "牛頭角", "九龍灣", "新蒲崗", "土瓜灣", "何文田", "旺角", "油麻地", "佐敦", "尖沙咀"},
        {"KMB", "1A", "秀茂坪<->尖沙咀", "往來秀茂坪及尖沙咀，途經土瓜灣及旺角",
            "尖沙咀", "佐敦", "油麻地", "旺角", "何文田", "土瓜灣", "新蒲崗", "九龍灣", "牛頭角", "順利", "秀茂坪"},
        {"KMB", "2", "蘇屋<->尖沙咀", "往來蘇屋及尖沙咀，途經深水埗及旺角",
            "蘇屋", "長沙灣", "深水埗", "太子", "旺角", "油麻地", "佐敦", "尖沙咀"},
        {"KMB", "2", "蘇屋<->尖沙咀", "往來蘇屋及尖沙咀，途經深水埗及旺角",
            "尖沙咀", "佐敦", "油麻地", "旺角", "太子", "深水埗", "長沙灣", "蘇屋"},
        {"KMB", "6F", "美孚<->九龍塘", "往來美孚及九龍塘，途經長沙灣",
            "美孚", "荔枝角", "長沙灣", "石硤尾", "九龍塘"},
        {"KMB", "6F", "美孚<->九龍塘", "往來美孚及九龍塘，途經長沙灣",
            "九龍塘", "石硤尾", "長沙灣", "荔枝角", "美孚"},
        {"KMB", "80K", "沙田市中心<->九龍塘", "往來沙田市中心及九龍塘",
            "沙田市中心", "車公廟", "大圍鐵路站", "九龍塘"},
        {"KMB", "80K", "沙田市中心<->九龍塘", "往來沙田市中心及九龍塘",
            "九龍塘", "大圍鐵路站", "車公廟", "沙田市中心"},
        {"KMB", "5C", "慈雲山<->尖沙咀", "慈雲山開出，經新蒲崗往尖沙咀",
            "慈雲山", "黃大仙", "新蒲崗", "土瓜灣", "紅磡", "尖沙咀"},
        {"KMB", "11", "鑽石山<->九龍城", "鑽石山開出，經新蒲崗往九龍城",
            "鑽石山", "新蒲崗", "九龍城"},
        {"KMB", "60X", "屯門市中心<->佐敦", "屯門市中心開出，經荃灣往佐敦",
            "屯門市中心", "荃灣市中心", "葵芳", "美孚", "旺角", "佐敦"},
        {"KMB", "74X", "大埔中心<->觀塘中心", "大埔中心開出，經大老山隧道往觀塘中心",
            "大埔中心", "大埔墟", "大老山隧道", "九龍灣", "觀塘中心"},
        {"CB", "6", "中上環<->赤柱市場", "往來中上環及赤柱市場，途經淺水灣",
            "中上環", "金鐘", "黃泥涌峽", "淺水灣", "赤柱市場"},
        {"CB", "6", "中上環<->赤柱市場", "往來中上環及赤柱市場，途經淺水灣",
            "赤柱市場", "淺水灣", "黃泥涌峽", "金鐘", "中上環"},
        {"CB", "8", "小西灣<->灣仔", "往來小西灣及灣仔，途經筲箕灣及北角",
            "小西灣", "柴灣", "杏花邨", "筲箕灣", "西灣河", "太古", "北角", "天后", "銅鑼灣", "灣仔"},
        {"CB", "8", "小西灣<->灣仔", "往來小西灣及灣仔，途經筲箕灣及北角",
            "灣仔", "銅鑼灣", "天后", "北角", "太古", "西灣河", "筲箕灣", "杏花邨", "柴灣", "小西灣"},
        {"NWFB", "2", "中上環<->筲箕灣", "往來中上環及筲箕灣，途經灣仔及北角",
            "中上環", "金鐘", "灣仔", "銅鑼灣", "天后", "北角", "鰂魚涌", "太古", "西灣河", "筲箕灣"},
        {"NWFB", "2", "中上環<->筲箕灣", "往來中上環及筲箕灣，途經灣仔及北角",
            "筲箕灣", "西灣河", "太古", "鰂魚涌", "北角", "天后", "銅鑼灣", "灣仔", "金鐘", "中上環"},
        {"NWFB", "4", "華富<->中上環", "華富開出，經薄扶林往中上環",
            "華富", "置富", "薄扶林", "港大", "西營盤", "中上環"},
        {"NWFB", "970", "蘇屋<->數碼港", "蘇屋開出，經旺角往數碼港",
            "蘇屋", "長沙灣", "深水埗", "旺角", "佐敦", "中上環", "西營盤", "港大", "數碼港"}
    };

    /** Where the stops begin in a sample row. */
    private static final int FIRST_STOP = 4;

    private int count;
    private String[] company;
    private int[] routeId;
    private String[] number;
    private String[] title;
    private String[] description;
    private String[] stops;
    private String[] route;

    /**
     * Fills the entries from the sample. A new route id starts wherever the company or the number
     * changes from the entry before.
     */
    public final void load() {
        count = ROUTES.length;
        company = new String[count];
        routeId = new int[count];
        number = new String[count];
        title = new String[count];
        description = new String[count];
        stops = new String[count];
        route = new String[count];
        int id = 0;
        for (int i = 0; i < count; i++) {
            String[] row = ROUTES[i];
            if (i > 0 && !(row[0].equals(company[i - 1]) && row[1].equals(number[i - 1]))) {
                id++;
            }
            company[i] = row[0];
            routeId[i] = id;
            number[i] = row[1];
            title[i] = row[2];
            description[i] = row[3];
            StringBuffer stopList = new StringBuffer();
            StringBuffer routeText = new StringBuffer();
            for (int j = FIRST_STOP; j < row.length; j++) {
                if (j > FIRST_STOP) {
                    stopList.append(',');
                    routeText.append('\n');
                }
                stopList.append(row[j]);
                routeText.append(row[j]);
            }
            stops[i] = stopList.toString();
            route[i] = routeText.toString();
        }
    }

    /**
     * Fills RouteDataPart part (1 to parts) of the stop table: entry i holds the stops of entry i in
     * order, and "" in every unused slot.
     */
    static void loadRouteTable(final RouteTable[] table, final int part, final int parts) {
        int share = (ROUTES.length + parts - 1) / parts;
        for (int i = (part - 1) * share; i < part * share && i < ROUTES.length; i++) {
            String[] s = new String[55];
            for (int j = 0; j < 55; j++) {
                boolean used = FIRST_STOP + j < ROUTES[i].length;
                s[j] = used ? ROUTES[i][FIRST_STOP + j] : "";
            }
            table[i] = new RouteTable(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9], s[10],
                    s[11], s[12], s[13], s[14], s[15], s[16], s[17], s[18], s[19], s[20], s[21], s[22],
                    s[23], s[24], s[25], s[26], s[27], s[28], s[29], s[30], s[31], s[32], s[33], s[34],
                    s[35], s[36], s[37], s[38], s[39], s[40], s[41], s[42], s[43], s[44], s[45], s[46],
                    s[47], s[48], s[49], s[50], s[51], s[52], s[53], s[54]);
        }
    }

    public final int getCount() {
        return count;
    }

    /** "KMB", "CB" or "NWFB". */
    public final String getCompany(final int i) {
        return company[i];
    }

    public final int getRouteId(final int i) {
        return routeId[i];
    }

    public final String getRouteNumber(final int i) {
        return number[i];
    }

    /** The route's two ends with "<->" between. */
    public final String getRouteTitle(final int i) {
        return title[i];
    }

    /** The stops in order, separated by commas. */
    public final String getStops(final int i) {
        return stops[i];
    }

    /** The stops in order, one a line, as the detail shows them. */
    public final String getRoute(final int i) {
        return route[i];
    }

    public final String getDescription(final int i) {
        return description[i];
    }

    /** The operator's name: 九巴, 城巴 or 新巴. */
    public final String getCategory(final int i) {
        if (company[i].equals("KMB")) {
            return "九巴";
        }
        if (company[i].equals("CB")) {
            return "城巴";
        }
        if (company[i].equals("NWFB")) {
            return "新巴";
        }
        return "";
    }

    /** The name of the route's detail file under /minibus/data/. */
    public final String getFileName(final int i) {
        return company[i].toLowerCase() + number[i];
    }
}
