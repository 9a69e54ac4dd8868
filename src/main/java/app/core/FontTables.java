package app.core;

/**
 * Well-known East Asian font families (Japanese, Chinese and Korean), by the names Office gives.
 */
public final class FontTables {
    private FontTables() {
    }

    public static String[] names = {
        "MS Mincho", "MS PMincho", "MS Gothic", "MS PGothic", "MS UI Gothic", "Meiryo", "Yu Gothic", "Yu Mincho",
        "SimSun", "NSimSun", "SimHei", "KaiTi", "FangSong", "Microsoft YaHei", "DengXian",
        "MingLiU", "PMingLiU", "Microsoft JhengHei", "Batang", "BatangChe", "Gulim", "GulimChe", "Dotum",
        "DotumChe", "Gungsuh", "Malgun Gothic"
    };
}
