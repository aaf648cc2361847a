/*
 * Stand-in for the account server at lessons.example:50103, which can't be had here (see README).
 * It keeps the accounts in memory: each has a 16-character id (the demo ones keep the ids that
 * msbComeUp names), a family's e-mail and password, and its students with name, class and grade.
 */
package stubs;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer extends LineServer {
    public static final int PORT = 50103;
    public static final String DEMO_FAMILY = "YOUR_DEMO_FAMILY_ACCOUNT_ID";
    public static final String DEMO_SCHOOL = "YOUR_DEMO_SCHOOL_ACCOUNT_ID";

    static final class Account {
        final String id;
        final String email;
        final String password;
        final List<String[]> students = new ArrayList<>(); // name, class, grade

        Account(String id, String email, String password) {
            this.id = id;
            this.email = email;
            this.password = password;
        }
    }

    private final Map<String, Account> mAccounts = new ConcurrentHashMap<>();
    private final SecureRandom mRandom = new SecureRandom();

    public AccountServer() {
        super(PORT);
        Account family = add(new Account(DEMO_FAMILY, "demo@family.example", "demo-family"));
        family.students.add(new String[]{"Anna", "Family", "2"});
        family.students.add(new String[]{"Peter", "Family", "5"});
        Account school = add(new Account(DEMO_SCHOOL, null, null));
        school.students.add(new String[]{"Olga", "Class 3A", "3"});
        school.students.add(new String[]{"Ivan", "Class 3A", "3"});
        school.students.add(new String[]{"Maria", "Class 4B", "4"});
        school.students.add(new String[]{"Boris", "Class 4B", "4"});
    }

    private Account add(Account a) {
        mAccounts.put(a.id, a);
        return a;
    }

    @Override
    protected String requestEnd() {
        return "\n";
    }

    @Override
    protected String reply(String request) {
        return answer(request) + "\n";
    }

    /** One request line to its reply line. */
    public String answer(String request) {
        String[] f = request.split("#", -1);
        if (request.startsWith("AccId#") && f.length > 1) {
            Account a = mAccounts.get(f[1]);
            if (a == null) return "ERROR Account ID is not found. Please check the account code.";
            StringBuilder sb = new StringBuilder(a.id);
            for (int i = 0; i < a.students.size(); i++) {
                String[] st = a.students.get(i);
                sb.append('#').append(st[0]).append('#').append(st[1]).append('#').append(st[2]).append('#').append(i + 1);
            }
            return sb.toString();
        }
        if (request.startsWith("eml_pass#") && request.endsWith("#AccId#~")) {
            String login = request.substring("eml_pass#".length(), request.length() - "#AccId#~".length());
            int bar = login.indexOf('|');
            if (bar > 0) {
                String email = login.substring(0, bar);
                for (Account a : mAccounts.values())
                    if (email.equalsIgnoreCase(a.email) && login.substring(bar + 1).equals(a.password)) return a.id;
            }
            return "ERROR Wrong e-mail or password.";
        }
        if (request.startsWith("#create_account#") && f.length > 10) {
            for (Account a : mAccounts.values())
                if (f[4].equalsIgnoreCase(a.email)) return "ERROR This e-mail is already registered.";
            return create(new Account(newId(), f[4].toLowerCase(), f[5]), f, 9, "Family");
        }
        if (request.startsWith("#create_ac_anon#")) return create(new Account(newId(), null, null), f, 2, "Students");
        return "ERROR Unknown request.";
    }

    /** Students from the name and grade pairs at f[first] up to "END"; they share one class. */
    private String create(Account a, String[] f, int first, String className) {
        int i = first;
        for (; i + 1 < f.length && !f[i].equals("END"); i += 2) {
            int grade;
            try {
                grade = Integer.parseInt(f[i + 1]);
            } catch (NumberFormatException e) {
                grade = 0;
            }
            if (f[i].isEmpty() || grade < 2 || grade > 6) return "ERROR Please check the students' names and grades.";
            a.students.add(new String[]{f[i], className, Integer.toString(grade)});
        }
        if (a.students.isEmpty() || i >= f.length) return "ERROR Please check the students' names and grades.";
        add(a);
        return a.id;
    }

    private String newId() {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 16) sb.append(letters.charAt(mRandom.nextInt(letters.length())));
        return mAccounts.containsKey(sb.toString()) ? newId() : sb.toString();
    }

    /** The students of an account, as name, class and grade; for the tests. */
    public List<String[]> students(String id) {
        Account a = mAccounts.get(id);
        return a == null ? null : a.students;
    }
}
