/*
 * Stand-in for the quiz server at quizserver.example:50101, which can't be had here (see README).
 * Each request gets new random tasks of the kinds its letters name, packed as the app reads them
 * ("id,idx,m1,m2[,op[,wnd]]"); the replays the app sends back are kept.
 */
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class QuizServer extends LineServer {
    public static final int PORT = 50101;
    static final int TASKS_PER_REPLY = 6;
    static final String KINDS = "LpmPMUDsSNG3HCcEliO45dabtuIYvV";

    private final Random mRandom = new Random();
    private final List<int[]> mReplays = Collections.synchronizedList(new ArrayList<>());

    public QuizServer() {
        super(PORT);
    }

    @Override
    protected String requestEnd() {
        return "#~";
    }

    /** "[RUS#]#Act#letters#ID#full id#CH#number##DATA#replays#~" to "#STRT##OK#zeroLat#tasks#FNSH#". */
    @Override
    protected String reply(String request) {
        int act = request.indexOf("#Act#"), id = request.indexOf("#ID#"), data = request.indexOf("#DATA#");
        if (act < 0 || id < act || data < id || !request.endsWith("#~")) return "ERROR Wrong request.";
        String[] replay = request.substring(data + 6, request.length() - 2).split("\\|");
        for (int i = 0; i + 3 < replay.length; i += 4) {
            try {
                mReplays.add(new int[]{Integer.parseInt(replay[i]), Integer.parseInt(replay[i + 1]),
                        Integer.parseInt(replay[i + 2]), Integer.parseInt(replay[i + 3])});
            } catch (NumberFormatException e) {
                return "ERROR Wrong replay.";
            }
        }
        String letters = request.substring(act + 5, id);
        StringBuilder kinds = new StringBuilder();
        for (char c : letters.toCharArray()) if (KINDS.indexOf(c) >= 0) kinds.append(c);
        if (kinds.length() == 0) return "ERROR Unknown activity: " + letters;
        boolean algebra = letters.indexOf('A') >= 0;
        StringBuilder tasks = new StringBuilder();
        int zeroLat = 3000;
        for (int i = 0; i < TASKS_PER_REPLY; i++) {
            char kind = kinds.charAt(mRandom.nextInt(kinds.length()));
            if (kind == 's' || kind == 'S') zeroLat = 7000;
            if (i > 0) tasks.append('|');
            tasks.append(task(kind, algebra));
        }
        return "#STRT##OK#" + zeroLat + "#" + tasks + "#FNSH#";
    }

    /** The replays received so far: id, idx, answer time and correct state each; for the tests. */
    public List<int[]> replays() {
        return mReplays;
    }

    private int r(int from, int to) {
        return from + mRandom.nextInt(to - from + 1);
    }

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) sb.append(sb.length() > 0 ? "," : "").append(p);
        return sb.toString();
    }

    /** A fraction n/d packed as d*100+n. */
    private static int fr(int n, int d) {
        return d * 100 + n;
    }

    String task(char kind, boolean algebra) {
        switch (kind) {
            case 'L': return fact(0x1, r(2, 10), r(1, 10), 3, 0, algebra);
            case 'p': { int a = r(1, 9), b = r(1, 9); return fact(0x2, a, b, 1, addStrategies(a, b), algebra); }
            case 'm': { int b = r(1, 9), a = b + r(1, 9); return fact(0x4, a, b, 2, subStrategies(a, b), algebra); }
            case 'P': { int a = r(1, 99), b = r(1, 100 - a); return fact(0x8, a, b, 1, 0, algebra); }
            case 'M': { int a = r(2, 100), b = r(1, a - 1); return fact(0x10, a, b, 2, 0, algebra); }
            case 'U': return fact(0x20, r(1, 10), r(1, 10), 3, 0, algebra);
            case 'D': { int b = r(1, 10); return fact(0x40, b * r(1, 10), b, 4, 0, algebra); }
            case 's': { int a = r(1, 9), b = r(1, 9); return fact(0x80, a, b, 1, addStrategies(a, b), false); }
            case 'S': { int b = r(1, 9), a = b + r(1, 9); return fact(0x100, a, b, 2, subStrategies(a, b), false); }
            case 'N': return lcm(0x200, false);
            case 'G': return gcf(0x400, false);
            case '3': return mRandom.nextBoolean() ? lcm(0x800, true) : gcf(0x1000, true);
            case 'H': return compareToBenchmark();
            case 'C': return compareByStrategy();
            case 'c': return compareMakeSame();
            case 'E': return addSubNoLcm();
            case 'l': return addSubLcm();
            case 'i': { int d = r(2, 12), n = r(1, d - 1), g = gcd(n, d), k = r(2, 6);
                return join(0x40000, 0, fr(n / g * k, d / g * k), fr(n / g, d / g), 7, k << 2); }
            case 'O': return scopes(0x80000, "(P s Q)mR", "PmR s QmR");
            case '4': return scopes(0x100000, "(P÷Q s R)mS", "P÷QmS s RmS");
            case '5': return scopes(0x200000, "(P s Q÷R t S)mT", "PmT s Q÷RmT t SmT");
            case 'd': { int[] dens = {2, 4, 5, 8, 10, 20, 25}; int d = dens[r(0, dens.length - 1)], n = r(1, d - 1);
                int g = gcd(n, d); return join(0x400000, 0, n / g, d / g, r(8, 9), 0); }
            default: return decimals(kind);
        }
    }

    /** wnd's low bits: 3 hides the result; with "A" an operand (1 or 2) is hidden instead. */
    private String fact(int id, int m1, int m2, int op, int strategies, boolean algebra) {
        return join(id, 0, m1, m2, op, (strategies << 2) | (algebra ? r(1, 2) : 3));
    }

    /** Count up, double partner, double neighbour, ten's partner, make ten. */
    static int addStrategies(int a, int b) {
        return (b <= 3 ? 1 : 0) | (a == b ? 2 : 0) | (Math.abs(a - b) == 1 ? 4 : 0) | (a + b == 10 ? 8 : 0)
                | ((b == 9 || b == 8) && a + b > 10 ? 0x10 : 0);
    }

    /** Count down, double partner, double neighbour, ten's partner, make ten. */
    static int subStrategies(int a, int b) {
        return (b <= 3 ? 0x20 : 0) | (a == 2 * b ? 0x40 : 0) | (Math.abs(a - 2 * b) == 1 ? 0x80 : 0) | (a == 10 ? 0x100 : 0)
                | ((b == 9 || b == 8) && a > 10 ? 0x200 : 0);
    }

    /**
     * m1 packs ab, c and sn, m2 packs bc, b and a, two digits each; the numbers are sn*a, sn*b
     * (and sn*c). a = ab*a2, b = ab*bc*b2, c = bc*c2 from distinct primes, so the LCM is their
     * product.
     */
    private String lcm(int id, boolean three) {
        int sn = r(1, 3), ab, bc, a, b, c;
        do {
            List<Integer> p = new ArrayList<>(List.of(1, 1, 1, 2, 3, 5, 7));
            Collections.shuffle(p, mRandom);
            ab = p.get(0) == 1 ? p.get(6) : p.get(0);
            bc = three ? p.get(1) : 0;
            a = ab * p.get(2);
            b = ab * Math.max(bc, 1) * p.get(3);
            c = three ? bc * p.get(4) : 0;
        } while (a == b || b > 99 || (three && (c <= 1 || c == a || c == b)) || a <= 1);
        int answer = sn * a / gcd(a, b) * b;
        if (three) answer = answer / gcd(answer, sn * c) * sn * c;
        return join(id, 0, ab * 10000 + c * 100 + sn, bc * 10000 + b * 100 + a, 0x100, (answer << 2) | 3);
    }

    /** The numbers sn*a, sn*b (and sn*c) with a, b (and c) sharing no factor, so the GCF is sn. */
    private String gcf(int id, boolean three) {
        int sn = r(1, 9), a, b, c;
        do {
            a = r(1, 9);
            b = r(1, 9);
            c = three ? r(1, 9) : 0;
        } while (a == b || gcd(gcd(a, b), c) != 1);
        return join(id, 0, c * 100 + sn, b * 100 + a, 0x200, (sn << 2) | 3);
    }

    /** Two fractions in random order, each packed as den*100+num; idx names the strategy. */
    private String compare(int id, int idx, int f1, int f2) {
        return mRandom.nextBoolean() ? join(id, idx, f1, f2, 6, 3) : join(id, idx, f2, f1, 6, 3);
    }

    /** Against 1 (idx 1, outcome equal/less/greater in idx>>4), equal to 1/2 (2), or against 1/2 (3). */
    private String compareToBenchmark() {
        int d = r(3, 12), n;
        switch (r(1, 3)) {
            case 1:
                n = r(1, 2 * d);
                return compare(0x2000, 1 | ((n == d ? 0 : n < d ? 1 : 2) << 4), fr(n, d), fr(1, 1));
            case 2:
                n = r(2, 9);
                return compare(0x2000, 2, fr(n, 2 * n), fr(1, 2));
            default:
                do n = r(1, d - 1); while (2 * n == d);
                return compare(0x2000, 3, fr(n, d), fr(1, 2));
        }
    }

    /** Same numerators, same denominators, benchmark 1, benchmark 1/2, closer to 1, or equal. */
    private String compareByStrategy() {
        int d1 = r(3, 9), d2 = r(3, 9), n1 = r(1, d1 - 1), n2 = r(1, d2 - 1);
        switch (r(1, 6)) {
            case 1:
                while (d2 == d1 || d2 <= n1) d2 = r(3, 12);
                return compare(0x4000, 1, fr(n1, d1), fr(n1, d2));
            case 2:
                while (n2 == n1 || n2 >= d1) n2 = r(1, d1 - 1);
                return compare(0x4000, 2, fr(n1, d1), fr(n2, d1));
            case 3:
                return compare(0x4000, 3, fr(n1, d1), fr(d2 + r(1, d2), d2));
            case 4:
                return compare(0x4000, 4, fr(r(1, (d1 - 1) / 2), d1), fr(d2 / 2 + r(1, (d2 - 1) / 2), d2));
            case 5:
                while (d2 == d1) d2 = r(3, 12);
                return compare(0x4000, 5, fr(d1 - 1, d1), fr(d2 - 1, d2));
            default:
                int k = r(2, 4);
                return compare(0x4000, 6, fr(n1, d1), fr(n1 * k, d1 * k));
        }
    }

    /** Make the numerators (idx 1) or the denominators (idx 2) the same; the fractions differ. */
    private String compareMakeSame() {
        int k = r(2, 3), n1 = r(1, 4), d1 = r(n1 + 1, 9), other;
        if (mRandom.nextBoolean()) {
            do other = r(n1 * k + 1, 30); while (other == d1 * k);
            return compare(0x8000, 1, fr(n1, d1), fr(n1 * k, other));
        }
        do other = r(1, d1 * k - 1); while (other == n1 * k);
        return compare(0x8000, 2, fr(n1, d1), fr(other, d1 * k));
    }

    /** One denominator a multiple of the other: 1 minus (idx 1), with 1/2 (2 minus, 3 plus), others (4 plus, 5 minus). */
    private String addSubNoLcm() {
        int sub = r(1, 5), small = sub == 1 ? fr(1, 1) : fr(1, 2), d = 2 * r(2, 5);
        if (sub >= 4) {
            int d1 = r(3, 6);
            small = fr(r(1, d1 - 1), d1);
            d = d1 * r(2, 3);
        }
        int f1 = small, f2 = fr(r(1, d - 1), d);
        boolean plus = sub == 3 || sub == 4;
        if (!plus && value(f1) == value(f2)) return addSubNoLcm();
        if (plus ? mRandom.nextBoolean() : value(f1) < value(f2)) {
            f1 = f2;
            f2 = small;
        }
        return join(0x10000, sub, f1, f2, plus ? 1 : 2, 3);
    }

    /** Denominators that are not multiples of each other (idx 7). */
    private String addSubLcm() {
        int d1, d2;
        do {
            d1 = r(2, 10);
            d2 = r(2, 12);
        } while (d1 % d2 == 0 || d2 % d1 == 0);
        int f1 = fr(r(1, d1 - 1), d1), f2 = fr(r(1, d2 - 1), d2);
        boolean plus = mRandom.nextBoolean();
        if (!plus && value(f1) == value(f2)) return addSubLcm();
        if (!plus && value(f1) < value(f2)) {
            int t = f1;
            f1 = f2;
            f2 = t;
        }
        return join(0x20000, 7, f1, f2, plus ? 1 : 2, 3);
    }

    private static double value(int f) {
        return (double) (f % 100) / (f / 100);
    }

    /** The letters P..T stand for distinct letters A..E; s and t for + or -, m for x or ÷. */
    private String scopes(int id, String task, String answer) {
        List<String> letters = new ArrayList<>(List.of("A", "B", "C", "D", "E"));
        Collections.shuffle(letters, mRandom);
        String[] from = {"P", "Q", "R", "S", "T", "s", "t", "m"};
        String[] to = {letters.get(0), letters.get(1), letters.get(2), letters.get(3), letters.get(4),
                mRandom.nextBoolean() ? "+" : "-", mRandom.nextBoolean() ? "+" : "-", mRandom.nextBoolean() ? "x" : "÷"};
        for (int i = 0; i < from.length; i++) {
            task = task.replace(from[i], "\u0001" + i);
            answer = answer.replace(from[i], "\u0001" + i);
        }
        for (int i = 0; i < from.length; i++) {
            task = task.replace("\u0001" + i, to[i]);
            answer = answer.replace("\u0001" + i, to[i]);
        }
        return join(id, 0, task.replace(" ", ""), answer.replace(" ", ""));
    }

    /** Decimals as ten-thousandths; every answer has at most four decimals. */
    private String decimals(char kind) {
        int small = r(1, 9) * (r(0, 1) == 0 ? 100 : 1000); // 0.01 .. 0.9
        int whole = r(1, 20) * 10000;
        switch (kind) {
            case 'a': return mRandom.nextBoolean() ? join(0x800000, 0, small, whole, 1, 0) : join(0x800000, 0, whole, small, 1, 0);
            case 'b': return join(0x1000000, 0, whole, small, 2, 0);
            case 't': return join(0x2000000, 0, r(1, 9999) * 10, r(1, 999) * 100, 1, 0);
            case 'u': { int a = r(1000, 99999) * 10, b = r(1, a / 10 - 1) * 10; return join(0x4000000, 0, a, b, 2, 0); }
            case 'I': return mRandom.nextBoolean() ? join(0x8000000, 0, small, r(2, 9) * 10000, 3, 0) : join(0x8000000, 0, r(2, 9) * 10000, small, 3, 0);
            case 'Y': { int q = r(1, 9) * (int) Math.pow(10, r(0, 2)); return join(0x10000000, 0, small * q, small, 4, 0); }
            case 'v': return join(0x20000000, 0, r(1, 99) * 100, r(2, 99) * (r(0, 1) == 0 ? 100 : 1000), 3, 0);
            default: { int d = r(2, 99) * (r(0, 1) == 0 ? 100 : 1000), q = r(1, 99) * (r(0, 1) == 0 ? 1000 : 10000);
                return join(0x40000000, 0, (int) ((long) d * q / 10000), d, 4, 0); }
        }
    }
}
