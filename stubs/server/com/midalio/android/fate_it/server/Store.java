// Backend stand-in: the server's state, kept in memory: the members (a few seed people, then
// whoever registers). Later areas keep their own state beside this.
package com.midalio.android.fate_it.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {

    public static class Member {
        public final int uid;
        public String username, password, nickname, avatar, mobile = "";
        public String star = "", edu = "", job = "", income = "", marry = "";
        public int gender, age, province, city, height, ycoin, avatarStatus;
        public boolean vip, month, online;
        public long regTime = System.currentTimeMillis() / 1000;
        public String birthday = "", weight = "", aboutme = "", qq = "", tel = "", smsPhone, smsCode;
        public int qqAuth, mobileAuth;
        /** The last position a request carried (x longitude, y latitude); 0, 0 for none. */
        public double x, y;
        /** Album photo URLs ("<upload host>pic/<id>.jpg") and the partner requirements (rq_* fields). */
        public final List<String> photos = new ArrayList<String>();
        public final Map<String, String> require = new HashMap<String, String>();
        /** The uids on the daily batch greeting's list I was last handed (sp/list04). */
        public final List<Integer> batch = new ArrayList<Integer>();
        final String token = Long.toHexString(RANDOM.nextLong());

        Member(int uid) {
            this.uid = uid;
        }

        /** The auth cookie value: "<uid>%<token>". */
        public String auth() {
            return uid + "%" + token;
        }
    }

    static final Random RANDOM = new Random();
    private static final List<Member> MEMBERS = new ArrayList<Member>();

    static {
        seed("小雨", 2, 24, 165);
        seed("晴天", 2, 27, 160);
        seed("安静的猫", 2, 22, 168);
        seed("阿杰", 1, 28, 178);
        seed("大海", 1, 31, 175);
        seed("木子", 1, 25, 181);
    }

    private static void seed(String nickname, int gender, int age, int height) {
        Member m = add(nickname, gender, age);
        m.height = height;
    }

    /** A new member with a generated username and password, as quick registration gives. */
    public static synchronized Member add(String nickname, int gender, int age) {
        Member m = new Member(100001 + MEMBERS.size());
        m.username = String.valueOf(m.uid);
        m.password = String.valueOf(100000 + RANDOM.nextInt(900000));
        m.nickname = nickname;
        m.gender = gender;
        m.age = age;
        MEMBERS.add(m);
        return m;
    }

    public static synchronized Member byUid(int uid) {
        int i = uid - 100001;
        return i >= 0 && i < MEMBERS.size() ? MEMBERS.get(i) : null;
    }

    public static synchronized Member byUsername(String username) {
        for (Member m : MEMBERS) {
            if (m.username.equals(username)) {
                return m;
            }
        }
        return null;
    }

    public static synchronized Member byAuth(String auth) {
        int cut = auth.indexOf('%');
        Member m = cut > 0 ? byUid(Integer.parseInt(auth.substring(0, cut))) : null;
        return m != null && m.auth().equals(auth) ? m : null;
    }

    public static synchronized List<Member> members() {
        return new ArrayList<Member>(MEMBERS);
    }

    /** Uploaded files by path on the upload host ("pic/<id>.jpg"). */
    public static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();
    /** Profile visits: "<visitor>><visited>" to the time (seconds) of the last one, oldest first. */
    public static final Map<String, Long> VISITS = new LinkedHashMap<String, Long>();
    /** Feedback as {uid, content, contact}; shares as {uid, share id}; lucky-draw claims, uid to phone. */
    public static final List<String[]> FEEDBACK = new ArrayList<String[]>(), SHARES = new ArrayList<String[]>();
    public static final Map<Integer, String> LUCKY = new HashMap<Integer, String>();
}
