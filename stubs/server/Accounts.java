package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in server: the accounts, kept in memory while the server runs. An account is made on its
 * first sign-in with balance 0 and no VIP. Money only comes from red packets (amounts decided
 * here, one packet a day plus one more for each share, invite or task that day) and the shake
 * packet (the amount the app drew and signed, once a day after a share or invite); VIP time only
 * from balance spent at the listed prices. Pay orders stay unpaid.
 */
final class Accounts {

    static final String ALL_PACKETS = "1111111111";

    static final class Account {
        String openid, boxId, inviteCode, invitedBy, phone, verifyCode;
        long balanceCents;
        long vipUntil;
        String packetPos = ALL_PACKETS;
        LocalDate day;
        int opensToday, bonusesToday, shares, invites;
        boolean shookToday;
        int pendingVipDays;
        final Set<String> favourites = new LinkedHashSet<>();
        final Set<String> tasks = new LinkedHashSet<>();
        final List<Map<String, Object>> withdraws = new ArrayList<>();
    }

    /** A red packet or withdraw answer: code 0 ok, -1 share first, other refused. */
    static final class Result {
        final int code;
        final String msg;
        final long cents;

        Result(int code, String msg, long cents) {
            this.code = code;
            this.msg = msg;
            this.cents = cents;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> phoneCodes = new LinkedHashMap<>();
    private final Map<String, Long> phoneCodeTimes = new LinkedHashMap<>();
    /** openids whose sign-in is refused (test code may add some) */
    final Set<String> refusedSignIns = java.util.concurrent.ConcurrentHashMap.newKeySet();
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    final List<Map<String, String>> suggestions = new ArrayList<>();
    private final Random random = new Random();
    private int next = 100001;

    synchronized Account signIn(String openid) {
        Account a = accounts.get(openid);
        if (a == null) {
            a = new Account();
            a.openid = openid;
            a.boxId = String.valueOf(next);
            a.inviteCode = Long.toString(next * 7919L + 60000000L, 36).toUpperCase();
            next++;
            accounts.put(openid, a);
        }
        return today(a);
    }

    synchronized void addBalance(String openid, long cents) {
        signIn(openid).balanceCents += cents;
    }

    synchronized Account get(String openid) {
        Account a = openid == null ? null : accounts.get(openid);
        return a == null ? null : today(a);
    }

    /** Starts a new day for the account: all packets closed again. */
    private Account today(Account a) {
        LocalDate now = LocalDate.now();
        if (!now.equals(a.day)) {
            a.day = now;
            a.packetPos = ALL_PACKETS;
            a.opensToday = 0;
            a.bonusesToday = 0;
            a.shookToday = false;
        }
        return a;
    }

    static boolean isVip(Account a) {
        return a.vipUntil > System.currentTimeMillis() / 1000;
    }

    static String money(long cents) {
        return (cents / 100) + "." + (cents % 100 < 10 ? "0" : "") + (cents % 100);
    }

    /** Yuan text to cents; -1 if it is no amount. */
    static long cents(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan.trim()) * 100);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private long packetAmount() {
        return 1 + random.nextInt(50);
    }

    /** Opens the one packet that the new state closes. */
    synchronized Result openPacket(Account a, String pos) {
        int opened = -1;
        if (pos != null && pos.length() == ALL_PACKETS.length()) {
            for (int i = 0; i < pos.length(); i++) {
                char before = a.packetPos.charAt(i), after = pos.charAt(i);
                if (before != after) {
                    if (before == '1' && after == '0' && opened < 0) {
                        opened = i;
                    } else {
                        opened = -2;
                        break;
                    }
                }
            }
        }
        if (opened < 0) {
            return new Result(1, "今天已经领取过这个红包，请明天再来", 0);
        }
        if (a.opensToday >= 1 + a.bonusesToday) {
            return new Result(-1, "分享或邀请好友后可以再领一个红包", 0);
        }
        long amount = packetAmount();
        a.opensToday++;
        a.packetPos = pos;
        a.balanceCents += amount;
        return new Result(0, "恭喜获得红包" + money(amount) + "元", amount);
    }

    /** The shake red packet of the amount the app drew: once a day, after a share or invite that day. */
    synchronized Result shake(Account a, long amount) {
        if (a.bonusesToday == 0) {
            return new Result(-1, "分享或邀请好友后才能摇红包", 0);
        }
        if (a.shookToday) {
            return new Result(1, "今天已经摇过红包了，明天再来", 0);
        }
        a.shookToday = true;
        a.balanceCents += amount;
        return new Result(0, "恭喜获得红包" + money(amount) + "元", amount);
    }

    synchronized void share(Account a) {
        a.shares++;
        a.bonusesToday++;
    }

    synchronized void invite(Account a) {
        a.invites++;
        a.bonusesToday++;
    }

    /** A task game installed: counts once per game. */
    synchronized boolean task(Account a, String pkg) {
        if (a.tasks.add(pkg)) {
            a.bonusesToday++;
            return true;
        }
        return false;
    }

    synchronized Result enterInviteCode(Account a, String code) {
        if (a.invitedBy != null) {
            return new Result(-1, "已经填写过邀请码", 0);
        }
        for (Account other : accounts.values()) {
            if (other.inviteCode.equalsIgnoreCase(code == null ? "" : code.trim())) {
                if (other == a) {
                    return new Result(-1, "不能填写自己的邀请码", 0);
                }
                a.invitedBy = other.openid;
                other.invites++;
                return new Result(0, "邀请码填写成功", 0);
            }
        }
        return new Result(-1, "邀请码不存在", 0);
    }

    /** Buys VIP with the balance: the money must be a listed price and the balance must cover it. */
    synchronized Result buyVip(Account a, String money) {
        Integer days = Catalog.VIP_DAYS.get(price(money));
        if (days == null) {
            return new Result(-1, "没有这个会员价格", 0);
        }
        Result paid = pay(a, money);
        if (paid.code != 0) {
            return paid;
        }
        addVipDays(a, days);
        return new Result(0, "购买会员成功", paid.cents);
    }

    /** Takes a listed price from the balance and keeps its days until they are asked for. */
    synchronized Result payForVip(Account a, String money) {
        Integer days = Catalog.VIP_DAYS.get(price(money));
        if (days == null) {
            return new Result(-1, "没有这个会员价格", 0);
        }
        Result paid = pay(a, money);
        if (paid.code == 0) {
            a.pendingVipDays += days;
        }
        return paid;
    }

    /** Turns paid days into VIP time; only days paid for with payForVip. */
    synchronized Result grantPaidDays(Account a, String days) {
        int n;
        try {
            n = Integer.parseInt(days.trim());
        } catch (RuntimeException e) {
            return new Result(-1, "天数不对", 0);
        }
        if (n <= 0 || n > a.pendingVipDays) {
            return new Result(-1, "未付款", 0);
        }
        a.pendingVipDays -= n;
        addVipDays(a, n);
        return new Result(0, "会员已开通" + n + "天", 0);
    }

    private Result pay(Account a, String money) {
        long cents = cents(money);
        if (a.balanceCents < cents) {
            return new Result(-1, "账户余额不足", 0);
        }
        a.balanceCents -= cents;
        return new Result(0, "支付成功", cents);
    }

    private static void addVipDays(Account a, int days) {
        long now = System.currentTimeMillis() / 1000;
        a.vipUntil = Math.max(a.vipUntil, now) + days * 86400L;
    }

    /** A listed price equal to the money ("15", "15.0" and "15.00" are the same). */
    private static String price(String money) {
        long cents = money == null ? -1 : cents(money);
        for (String price : Catalog.VIP_DAYS.keySet()) {
            if (cents(price) == cents) {
                return price;
            }
        }
        return null;
    }

    /** A withdraw request: the amount leaves the balance and waits for payout. */
    synchronized Result withdraw(Account a, String money, String account, String contact, String name) {
        long cents = money == null ? -1 : cents(money);
        if (cents <= 0) {
            return new Result(-1, "提现金额不对", 0);
        }
        if (account == null || account.isEmpty() || name == null || name.isEmpty()) {
            return new Result(-1, "请填写收款账户和姓名", 0);
        }
        if (a.balanceCents < cents) {
            return new Result(-1, "账户余额不足", 0);
        }
        a.balanceCents -= cents;
        a.withdraws.add(Json.obj("money", money(cents), "account", account, "contact", contact, "name", name, "status", "pending"));
        return new Result(0, "提现申请已提交，请等待审核", cents);
    }

    /** A WeChat pay order: it stays unpaid. */
    synchronized Map<String, Object> order(String openid, String money, String type) {
        String no = "SO" + System.currentTimeMillis() + (orders.size() + 1);
        Map<String, Object> order = Json.obj("out_trade_no", no, "open_id", openid, "money", money, "type", type, "paid", false);
        orders.put(no, order);
        return order;
    }

    /** A verify code for the phone; null while one sent less than a minute ago is waiting. */
    synchronized String sendPhoneCode(String phone) {
        Long sent = phoneCodeTimes.get(phone);
        if (sent != null && phoneCodes.containsKey(phone) && System.currentTimeMillis() - sent < 60000) {
            return null;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        phoneCodes.put(phone, code);
        phoneCodeTimes.put(phone, System.currentTimeMillis());
        return code;
    }

    /** The account of a phone sign-in (its openid is the phone), made on first use; null for a wrong code. */
    synchronized Account phoneSignIn(String phone, String code) {
        return code != null && code.equals(phoneCodes.get(phone)) ? signIn(phone) : null;
    }

    /** Binds the phone: 0 bound, -3 wrong code, -5 phone bound to another account. */
    synchronized int bindPhone(Account a, String phone, String code) {
        if (code == null || !code.equals(phoneCodes.get(phone))) {
            return -3;
        }
        for (Account other : accounts.values()) {
            if (other != a && phone.equals(other.phone)) {
                return -5;
            }
        }
        phoneCodes.remove(phone);
        a.phone = phone;
        return 0;
    }

    /** A withdraw request is waiting for payout. */
    static boolean withdrawPending(Account a) {
        for (Map<String, Object> w : a.withdraws) {
            if ("pending".equals(w.get("status"))) {
                return true;
            }
        }
        return false;
    }
}
