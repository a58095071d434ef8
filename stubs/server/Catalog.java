package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in server: the data set it ships (games, plugins, comments, rewards, app data) and the
 * queries over it (paging, search, rank order, category filter, games by ids).
 */
final class Catalog {

    /** Category keys of the home page and their names; 8 is the BT list. */
    static final String[] CATEGORY_NAMES = {"", "休闲益智", "动作冒险", "角色扮演", "策略塔防", "射击", "体育竞速"};
    static final int BT = 8;

    /** id | title | package | category | version | mod | downloads | added | size KB | features */
    private static final String[] GAMES = {
            "3a9c1f20|消除乐园|com.standin.game.xiaochu|1|1.2.0|0|58200|2024-03-02|320|单机，休闲",
            "5b1e7c44|泡泡龙传奇|com.standin.game.paopaolong|1|2.0.1|1|41300|2024-05-11|280|无限金币，免费内购",
            "7d02aa19|开心农场日记|com.standin.game.nongchang|1|1.0.5|0|22100|2024-06-20|410|经营，休闲",
            "91fe3b07|数独大师|com.standin.game.shudu|1|3.1.0|0|9800|2023-11-08|150|益智，单机",
            "a4c7d2e1|跳一跳达人|com.standin.game.tiaoyitiao|1|1.1.2|1|35600|2024-07-01|200|无限复活，免费内购",
            "c8e5f011|猫咪消消乐|com.standin.game.maomi|1|1.4.0|0|17400|2024-02-14|260|消除，休闲",
            "d9f6a122|连连看经典|com.standin.game.lianliankan|1|2.1.0|0|13200|2024-04-09|160|经典，休闲",
            "e0a7b233|水果切切乐|com.standin.game.shuiguo|1|1.3.4|0|11800|2024-05-21|230|切水果，休闲",
            "f1b8c344|找茬达人|com.standin.game.zhaocha|1|1.0.7|0|6400|2024-08-11|190|找茬，益智",
            "02c9d455|拼图小镇|com.standin.game.pintu|1|1.2.1|0|5300|2023-10-02|270|拼图，益智",
            "13dae566|五子棋大师|com.standin.game.wuziqi|1|3.0.2|0|4700|2024-01-15|120|棋类，单机",
            "06df7e48|世界末日求生|com.standin.game.mori|2|1.3.0|1|66400|2024-04-18|520|无敌，秒杀",
            "1f4b8c92|忍者跑酷|com.standin.game.renzhe|2|2.2.0|0|30700|2024-01-22|340|跑酷，动作",
            "2e7d9a53|地牢猎人|com.standin.game.dilao|2|1.8.3|1|27900|2024-06-02|610|无限血量，秒杀",
            "4c3f6b18|暗影格斗|com.standin.game.anying|2|1.0.2|0|19200|2024-08-09|450|格斗，单机",
            "6a8e2d75|丛林探险|com.standin.game.conglin|2|1.5.1|0|8800|2023-09-30|380|冒险，解谜",
            "8b9f4e36|机甲突击|com.standin.game.jijia|2|2.0.0|0|12500|2024-03-27|560|机甲，动作",
            "9c0a5f47|仙剑奇缘|com.standin.game.xianjian|3|3.0.0|1|52100|2024-02-05|700|无限元宝，免费内购",
            "b1d26a58|魔域传说|com.standin.game.moyu|3|1.6.4|0|24300|2024-05-30|650|魔幻，角色",
            "c2e37b69|龙之谷物语|com.standin.game.longzhigu|3|2.3.1|0|31800|2024-07-15|680|冒险，角色",
            "d3f48c7a|勇者斗恶龙|com.standin.game.yongzhe|3|1.0.0|1|46900|2023-12-12|590|无敌，秒杀",
            "e4059d8b|江湖侠客行|com.standin.game.jianghu|3|1.2.7|0|15600|2024-04-03|540|武侠，角色",
            "f5160e9c|星辰战记|com.standin.game.xingchen|3|1.1.0|0|7200|2024-08-21|620|科幻，角色",
            "0a271fad|王国保卫战|com.standin.game.wangguo|4|4.2.0|1|61200|2024-01-10|480|无限钻石，免费内购",
            "1b3820be|三国志霸业|com.standin.game.sanguo|4|2.5.0|0|38700|2024-06-11|590|三国，策略",
            "2c4931cf|植物守卫|com.standin.game.zhiwu|4|1.9.2|1|44500|2024-03-19|330|无限阳光，秒杀",
            "3d5a42d0|部落冲突之战|com.standin.game.buluo|4|3.3.3|0|29300|2024-05-05|510|部落，策略",
            "4e6b53e1|文明崛起|com.standin.game.wenming|4|1.0.8|0|11900|2024-07-28|570|文明，策略",
            "5f7c64f2|塔防先锋|com.standin.game.tafang|4|2.1.0|0|8400|2023-10-16|290|塔防，单机",
            "607d7503|全民枪战|com.standin.game.qiangzhan|5|2.8.0|1|57300|2024-02-26|660|无限子弹，秒杀",
            "718e8614|狙击精英|com.standin.game.juji|5|1.4.2|0|33400|2024-06-25|520|狙击，射击",
            "829f9725|太空射击|com.standin.game.taikong|5|1.0.3|0|14800|2024-08-02|240|太空，射击",
            "93a0a836|僵尸围城|com.standin.game.jiangshi|5|3.0.1|1|42600|2024-04-22|470|无限弹药，免费内购",
            "a4b1b947|坦克大战|com.standin.game.tanke|5|1.7.0|0|25100|2023-12-29|210|坦克，经典",
            "b5c2ca58|空战英雄|com.standin.game.kongzhan|5|1.2.5|0|9900|2024-07-07|430|空战，射击",
            "c6d3db69|极速狂飙|com.standin.game.kuangbiao|6|3.2.0|1|48800|2024-03-08|690|无限氮气，免费内购",
            "d7e4ec7a|街头篮球|com.standin.game.lanqiu|6|1.9.0|0|28700|2024-05-17|450|篮球，体育",
            "e8f5fd8b|足球经理|com.standin.game.zuqiu|6|2.0.4|0|21400|2024-06-29|380|足球，经营",
            "f906fe9c|摩托竞速|com.standin.game.motuo|6|1.3.6|1|36500|2024-02-18|520|全车解锁，秒杀",
            "0a17ffad|台球大师|com.standin.game.taiqiu|6|1.0.1|0|12300|2024-08-14|180|台球，休闲",
            "1b28a0be|赛车漂移|com.standin.game.piaoyi|6|2.2.2|0|16700|2023-11-25|560|赛车，竞速",
            "2c39b1cf|传奇霸业BT|com.standin.bt.chuanqi|8|1.0.0|0|39400|2024-04-01|720|满V，送元宝",
            "3d4ac2d0|仙侠世界BT|com.standin.bt.xianxia|8|1.2.0|0|28100|2024-05-09|680|满V，仙侠",
            "4e5bd3e1|神魔大陆BT|com.standin.bt.shenmo|8|1.1.3|0|22600|2024-06-16|650|送VIP，魔幻",
            "5f6ce4f2|武侠江湖BT|com.standin.bt.wuxia|8|2.0.0|0|17800|2024-02-09|600|满V，武侠",
            "607df503|屠龙战记BT|com.standin.bt.tulong|8|1.0.6|0|31200|2024-07-19|710|送元宝，传奇",
            "718e0614|三国战神BT|com.standin.bt.sanguo|8|1.3.0|0|26400|2024-03-13|640|满V，三国",
            "829f1725|西游伏魔BT|com.standin.bt.xiyou|8|1.1.1|0|19900|2024-01-28|590|送VIP，西游",
            "93a02836|斗罗战神BT|com.standin.bt.douluo|8|1.4.0|0|24800|2024-08-05|660|满V，动漫",
            "a4b13947|魔法门BT|com.standin.bt.mofa|8|1.0.2|0|11300|2023-12-03|550|送元宝，魔幻",
            "b5c24a58|龙城霸主BT|com.standin.bt.longcheng|8|1.6.0|0|15200|2024-04-27|630|满V，传奇",
            "c6d35b69|征途天下BT|com.standin.bt.zhengtu|8|1.2.4|0|13700|2024-06-08|610|送VIP，国战",
            "d7e46c7a|萌宠大作战BT|com.standin.bt.mengchong|8|1.0.9|0|8900|2024-07-24|420|满V，萌宠",
    };

    /** id | game id | name | package | version | author | description */
    private static final String[] PLUGINS = {
            "1|06df7e48|末日修改器|com.gameassist.plugin.mori|1.0|盒子工作室|开启无敌与秒杀",
            "2|06df7e48|末日加速器|com.gameassist.plugin.mori.speed|1.2|盒子工作室|游戏速度调节",
            "3|9c0a5f47|仙剑助手|com.gameassist.plugin.xianjian|2.0|仙剑同好会|自动任务与元宝修改",
            "4|0a271fad|王国修改器|com.gameassist.plugin.wangguo|1.1|塔防小组|钻石与关卡修改",
            "5|607d7503|枪战辅助|com.gameassist.plugin.qiangzhan|1.0|射击小组|无限子弹",
            "6|c6d3db69|狂飙修改器|com.gameassist.plugin.kuangbiao|1.3|竞速小组|氮气与金币修改",
            "7|3a9c1f20|消除助手|com.gameassist.plugin.xiaochu|1.0|休闲小组|步数不减",
    };

    /** nickname | content | likes | minutes ago */
    private static final String[] COMMENTS = {
            "小鱼儿|这个版本很稳定，玩了一下午没有闪退|36|12",
            "追风少年|修改器好用，就是希望多更新几个游戏|21|47",
            "喵喵|下载速度很快，界面也清爽|12|95",
            "老王|求出一个三国志的插件|8|180",
            "星空|红包每天都能领，不错|5|320",
    };

    /** nickname | amount | minutes ago */
    private static final String[] REWARDS = {
            "小鱼儿|5.00|8",
            "追风少年|2.00|33",
            "喵喵|1.00|76",
            "星空|10.00|240",
    };

    /** question | answer (the FAQ of the app data) */
    private static final String[] QUESTIONS = {
            "怎么领取红包？|登录后在红包页点开一个红包，每天可以领一个；分享或邀请好友后可以再领一个。",
            "余额可以做什么？|余额可以购买会员，也可以申请提现，提现审核后到账。",
            "下载的游戏在哪里？|下载完成的游戏会自动安装到盒子里，在“我的游戏”里打开。",
    };

    /** VIP prices (yuan) and the days each buys */
    static final String WEEK_PRICE = "10", MONTH_PRICE = "28", QUARTER_PRICE = "68", YEAR_PRICE = "218";
    static final Map<String, Integer> VIP_DAYS = new LinkedHashMap<>();

    static {
        VIP_DAYS.put(WEEK_PRICE, 7);
        VIP_DAYS.put(MONTH_PRICE, 30);
        VIP_DAYS.put(QUARTER_PRICE, 90);
        VIP_DAYS.put(YEAR_PRICE, 365);
    }

    static final String CENTER_VERSION = "1";

    /** The latest app version the update data announces */
    volatile String appVersion = "1.0.0";

    static final class Game {
        String id, title, pkg, version, added, features;
        int category, downloads, sizeKb, versionCode;
        boolean mod;
        List<Plugin> plugins = new ArrayList<>();
    }

    static final class Plugin {
        int id;
        String gameId, name, pkg, version, author, desc;
    }

    final List<Game> games = new ArrayList<>();
    final Map<String, Game> byId = new LinkedHashMap<>();
    final Map<Integer, Plugin> plugins = new LinkedHashMap<>();
    private final String base;

    /** @param base the server's own address, e.g. http://127.0.0.1:8900/ */
    Catalog(String base) {
        this.base = base;
        for (String row : GAMES) {
            String[] f = row.split("\\|");
            Game g = new Game();
            g.id = f[0];
            g.title = f[1];
            g.pkg = f[2];
            g.category = Integer.parseInt(f[3]);
            g.version = f[4];
            g.versionCode = versionCode(f[4]);
            g.mod = "1".equals(f[5]);
            g.downloads = Integer.parseInt(f[6]);
            g.added = f[7];
            g.sizeKb = Integer.parseInt(f[8]);
            g.features = f[9];
            games.add(g);
            byId.put(g.id, g);
        }
        for (String row : PLUGINS) {
            String[] f = row.split("\\|");
            Plugin p = new Plugin();
            p.id = Integer.parseInt(f[0]);
            p.gameId = f[1];
            p.name = f[2];
            p.pkg = f[3];
            p.version = f[4];
            p.author = f[5];
            p.desc = f[6];
            plugins.put(p.id, p);
            byId.get(p.gameId).plugins.add(p);
        }
    }

    static int versionCode(String version) {
        int code = 0;
        for (String part : version.split("\\.")) {
            code = code * 100 + Integer.parseInt(part);
        }
        return code;
    }

    // ---------------- queries ----------------

    static final Comparator<Game> BY_DOWNLOADS = Comparator.comparingInt((Game g) -> g.downloads).reversed();
    static final Comparator<Game> BY_ADDED = Comparator.comparing((Game g) -> g.added).reversed();

    /** The games of one list, in its order: hot, all, new, mod, free, bt (or "8"). */
    List<Game> list(String type) {
        switch (type == null ? "all" : type) {
            case "hot":
                return select(g -> g.category != BT, BY_DOWNLOADS);
            case "new":
                return select(g -> g.category != BT, BY_ADDED);
            case "mod":
                return select(g -> g.mod, BY_DOWNLOADS);
            case "free":
                return select(g -> g.features.contains("免费内购"), BY_DOWNLOADS);
            case "8":
            case "bt":
                return select(g -> g.category == BT, BY_DOWNLOADS);
            default:
                return select(g -> true, BY_DOWNLOADS);
        }
    }

    List<Game> category(int category) {
        return select(g -> g.category == category, BY_DOWNLOADS);
    }

    /** Games whose title, package or features contain the keyword (any case). */
    List<Game> search(String keyword) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) {
            return new ArrayList<>();
        }
        return select(g -> g.title.toLowerCase(Locale.ROOT).contains(k) || g.pkg.contains(k) || g.features.contains(k), BY_DOWNLOADS);
    }

    /** Games with these ids (comma separated, empty parts skipped), in the order asked. */
    List<Game> byIds(String csv) {
        List<Game> found = new ArrayList<>();
        if (csv != null) {
            for (String id : csv.split(",")) {
                Game g = byId.get(id.trim());
                if (g != null && !found.contains(g)) {
                    found.add(g);
                }
            }
        }
        return found;
    }

    /** A game by id or package name. */
    Game find(String key) {
        if (key == null) {
            return null;
        }
        Game g = byId.get(key);
        if (g != null) {
            return g;
        }
        for (Game each : games) {
            if (each.pkg.equals(key)) {
                return each;
            }
        }
        return null;
    }

    private List<Game> select(Predicate<Game> filter, Comparator<Game> order) {
        return games.stream().filter(filter).sorted(order).collect(Collectors.toList());
    }

    /** Page (from 1) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---------------- JSON shapes ----------------

    String icon(Game g) {
        return base + "img/icon/" + g.id + ".png";
    }

    String banner(Game g) {
        return base + "img/banner/" + g.id + ".png";
    }

    String gameUrl(Game g) {
        return base + "files/game/" + g.pkg + "-" + g.version + ".apk";
    }

    String pluginUrl(Plugin p) {
        return base + "files/plugin/" + p.pkg + "-" + p.version + ".apk";
    }

    String updateUrl() {
        return base + "files/update/com.box.assistant-" + appVersion + ".apk";
    }

    String info(Game g) {
        return "《" + g.title + "》是一款" + categoryName(g) + "游戏，" + g.features.replace("，", "、") + "。";
    }

    String subtitle(Game g) {
        return (g.mod ? "修改版 · " : "") + categoryName(g) + " · " + size(g);
    }

    static String categoryName(Game g) {
        return g.category == BT ? "BT游戏" : CATEGORY_NAMES[g.category];
    }

    static String size(Game g) {
        return g.sizeKb >= 1024 ? String.format(Locale.ROOT, "%.1fMB", g.sizeKb / 1024f) : g.sizeKb + "KB";
    }

    /** A game as the new API sends it (GameEntity; string fields also read as GamesEntity). */
    Map<String, Object> game(Game g) {
        return Json.obj("game_id", g.id, "game_title", g.title, "game_icon", icon(g), "game_minsdk", 16,
                "game_feature", g.features, "game_info", info(g), "game_desc", info(g), "game_download_url", gameUrl(g),
                "game_pkgname", g.pkg, "game_version", g.version, "plugin_count", g.plugins.size(),
                "game_catagory_int", String.valueOf(g.category), "game_subtitle", subtitle(g));
    }

    List<Map<String, Object>> games(Collection<Game> list) {
        return list.stream().map(this::game).collect(Collectors.toList());
    }

    /** A game as the old API sends it (GameInfoEntity). */
    Map<String, Object> gameInfo(Game g) {
        return Json.obj("game_id", g.id, "game_title", g.title, "game_icon", icon(g), "game_version", g.version,
                "game_download_url", gameUrl(g), "game_type", String.valueOf(g.category), "sub_title", subtitle(g),
                "description", info(g), "cm_icon", g.mod ? "mod" : "new", "mod_info", g.features, "game_pkgname", g.pkg,
                "verCode", g.versionCode, "ggVerCode", 0, "minsdk", 16);
    }

    List<Map<String, Object>> gameInfos(Collection<Game> list) {
        return list.stream().map(this::gameInfo).collect(Collectors.toList());
    }

    /** A suggestion tile (SuggestsBean). */
    Map<String, Object> suggest(Game g) {
        return Json.obj("game_id", g.id, "game_title", g.title, "pic_url", banner(g), "plugin_count", g.plugins.size(),
                "game_catagory_int", String.valueOf(g.category));
    }

    Map<String, Object> plugin(Plugin p, int downloads) {
        return Json.obj("id", p.id, "plugin_pkgname", p.pkg, "plugin_name", p.name, "plugin_desc", p.desc,
                "plugin_author", p.author, "plugin_version", p.version, "plugin_size", Files.PLUGIN_SIZE,
                "download_count", String.valueOf(downloads), "show_time", byId.get(p.gameId).added,
                "download_url", pluginUrl(p), "game_id", p.gameId);
    }

    /** The home page: banners, daily picks and the six category sections. */
    Map<String, Object> recommend() {
        List<Map<String, Object>> banners = new ArrayList<>();
        for (Game g : page(list("hot"), 1, 3)) {
            banners.add(Json.obj("game_id", g.id, "pic_url", banner(g)));
        }
        List<Map<String, Object>> daily = new ArrayList<>();
        for (Game g : page(list("new"), 1, 4)) {
            daily.add(suggest(g));
        }
        Map<String, Object> sections = new LinkedHashMap<>();
        for (int c = 1; c < CATEGORY_NAMES.length; c++) {
            List<Game> inCategory = category(c);
            Game top = inCategory.get(0);
            sections.put(String.valueOf(c), Json.obj("name", CATEGORY_NAMES[c], "catagory", c, "sug_id", top.id,
                    "sug_pic", banner(top), "games", games(page(inCategory, 1, 4))));
        }
        return Json.obj("banner", banners, "daily", daily, "games", sections);
    }

    List<Map<String, Object>> comments() {
        List<Map<String, Object>> list = new ArrayList<>();
        int i = 0;
        for (String row : COMMENTS) {
            String[] f = row.split("\\|");
            list.add(Json.obj("nickname", f[0], "remark_content", f[1], "remark_count", f[2], "remark_time", f[3],
                    "head_icon", base + "img/head/" + (i++) + ".png"));
        }
        return list;
    }

    List<Map<String, Object>> questions() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String row : QUESTIONS) {
            String[] f = row.split("\\|");
            list.add(Json.obj("que", f[0], "ans", f[1]));
        }
        return list;
    }

    List<Map<String, Object>> rewards() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String row : REWARDS) {
            String[] f = row.split("\\|");
            list.add(Json.obj("nickname", f[0], "amount", f[1], "reward_time", f[2]));
        }
        return list;
    }

    /** The app data: latest version, VIP prices, search hint and hot words. */
    Map<String, Object> appData() {
        Map<String, Object> app = Json.obj("app_version", appVersion,
                "app_download_url", updateUrl(),
                "app_update_info", "修复已知问题，提升稳定性", "force_update", "0",
                "week_price", WEEK_PRICE, "month_price", MONTH_PRICE, "quarter_price", QUARTER_PRICE, "year_price", YEAR_PRICE,
                "client_qq", "10001", "app_questions", Json.write(questions()), "search_placeholder", "搜索游戏（世界末日）",
                "center_version", CENTER_VERSION, "center_download_url", base + "files/center/com.gameassist.center-" + CENTER_VERSION + ".apk");
        List<Map<String, Object>> suggest = new ArrayList<>();
        List<Game> hot = list("hot");
        for (int i = 0; i + 2 < 9; i += 3) {
            suggest.add(Json.obj("name", "热门", "sug_left", hot.get(i).title, "sug_mid", hot.get(i + 1).title, "sug_right", hot.get(i + 2).title));
        }
        return Json.obj("app", app, "suggest", suggest);
    }
}
