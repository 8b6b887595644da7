/*
 * Singleton that gathers device and SDK details from an Android Context and caches them in string
 * fields read through short getters. a(Context) runs the collection in b(Context) only once per
 * instance, guarded by an AtomicBoolean. b(Context) can also be called directly to refresh every
 * value. The getters return null until b(Context) has run with a non-null Context. c(Context)
 * separately reads a byte through cn.jiguang.c.d.b and caches it in h_3, which starts at 0.
 */
package cn.jiguang.c.f;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jiguang.api.SdkType;
import cn.jiguang.c.d.s;
import cn.jiguang.f.a;
import cn.jiguang.f.h;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class b {
    /**
     * Seven strings filled once by the static block. Every method below reads its string arguments
     * from this table by index.
     */
    private static final String[] j;
    private static b i;
    private String b_3;
    /**
     * Records that a(ctx) has already run b(ctx), so later calls to a(ctx) do nothing.
     */
    private transient AtomicBoolean a_4 = new AtomicBoolean(false);
    private String d_3;
    private String g;
    private String e;
    private String c;
    private String f;
    /**
     * The last byte read by c(ctx). It keeps its previous value when a lookup yields no Byte.
     */
    private byte h_3 = 0;

    static {
        // Decodes the lookup strings with a rotating five-value XOR key.
        String[] decoded = new String[7];
        int index = 0;
        String encoded = "";
        int step = -1;
        // Each pass of this outer loop handles one input string. Its characters are transformed in
        // place, then interned and stored, and the step value picks the next slot.
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int decodeDone;
            if (length <= 1) {
                decodeDone = 0;
            } else {
                decodeDone = 1;
            }
            while (true) {
                if (decodeDone == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // The key cycles with position, so characters 0 and 5 share one key value,
                        // 1 and 6 share the next, and so on.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 90;
                                break;
                            case 1:
                                key = 86;
                                break;
                            case 2:
                                key = 58;
                                break;
                            case 3:
                                key = 58;
                                break;
                            default:
                                key = 11;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    decodeDone = 1;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // Step starts at -1, so the first pass falls to the default branch and fills
                    // slot 0. Steps 0 to 4 fill slots 1 to 5, and step 5 fills slot 6, publishes
                    // the array to j and leaves the loop.
                    switch (step) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            decoded[index] = value;
                            j = decoded;
                            break decode;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                decodeDone = 0;
            }
        }
    }

    private b() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static b e() {
        if (i == null) {
            i = new b();
        }
        return i;
    }

    /**
     * Returns the value b(ctx) obtained from s.a, or null before b(ctx) has run with a Context.
     */
    public final String a() {
        return this.d_3;
    }

    /**
     * A null Context neither runs the collection nor sets the flag, so a later call with a real
     * Context still collects. The flag is set only after b(ctx) returns, so if b(ctx) throws, the
     * flag stays unset.
     */
    public final void a(Context ctx) {
        if (!this.a_4.get() && ctx != null) {
            b(ctx);
            this.a_4.set(true);
        }
    }

    /**
     * Returns the string that b(ctx) built through a.a from the three SdkType lookups.
     */
    public final String b() {
        return this.e;
    }

    /**
     * Repopulates every cached string from ctx and, unlike a(ctx), has no once-only guard.
     */
    public final void b(Context ctx) {
        // Without a Context nothing is collected: two table strings are passed to
        // cn.jiguang.d.d.h, and every field keeps its current value.
        if (ctx == null) {
            cn.jiguang.d.d.h(j[4], j[0]);
            return;
        }
        // The current value of c is passed into a.e and replaced by the result.
        this.c = a.e(ctx, this.c);
        // Any exception while reading the secure setting keyed by j[2] is ignored, and a null or
        // empty result is normalised to an empty string.
        try {
            this.b_3 = Settings.Secure.getString(ctx.getContentResolver(), j[2]);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(this.b_3)) {
            this.b_3 = "";
        }
        this.d_3 = s.a(ctx);
        this.g = s.b(ctx);
        cn.jiguang.c.d.b.a();
        // Each of the three SdkType names is looked up through cn.jiguang.c.d.b.d with a single
        // space as the second argument. Appending an empty string turns each result into text, and
        // a.a then derives e from the combined string.
        String pushPart = cn.jiguang.c.d.b.d(SdkType.JPUSH.name(), " ") + "";
        String pushAndAnalyticsPart = pushPart + cn.jiguang.c.d.b.d(SdkType.JANALYTICS.name(), " ") + "";
        this.e = a.a(ctx, pushAndAnalyticsPart + cn.jiguang.c.d.b.d(SdkType.JSHARE.name(), " "));
        String firstInfo = a.h(ctx);
        String thirdInfo = a.g(ctx);
        String fourthInfo = a.c(ctx, " ");
        String secondInfo = a.e(ctx, " ");
        String str = Build.SERIAL;
        // Any value that h.a accepts is replaced by a single space, so each of the five slots in f
        // below holds at least one character.
        if (h.a(firstInfo)) {
            firstInfo = " ";
        }
        if (h.a(thirdInfo)) {
            thirdInfo = " ";
        }
        if (h.a(fourthInfo)) {
            fourthInfo = " ";
        }
        if (h.a(secondInfo)) {
            secondInfo = " ";
        }
        // The serial is also blanked when it equals j[1], ignoring case.
        if (h.a(str) || j[1].equalsIgnoreCase(str)) {
            str = " ";
        }
        // These three calls receive the values after blanking, so they get a single space rather
        // than whatever h.a rejected.
        cn.jiguang.c.a.a.m(secondInfo);
        cn.jiguang.c.a.a.n(thirdInfo);
        cn.jiguang.c.a.a.o(fourthInfo);
        // f is a.a_4 followed by five slots separated by j[3], in the order first, second, third,
        // fourth, serial. When every value is blank, f is a.a_4 followed by five pairs of j[3] and
        // a space.
        this.f = a.a_4 + j[3] + firstInfo + j[3] + secondInfo + j[3] + thirdInfo + j[3] + fourthInfo + j[3] + str;
    }

    public final byte c(Context ctx) {
        Object obj = null;
        // Queries cn.jiguang.c.d.b using the SdkType name looked up first in b(ctx), with 16, j[6]
        // and 1 as the remaining arguments. Only the first element of the returned list is used.
        ArrayList list = cn.jiguang.c.d.b.a().a(ctx, SdkType.JPUSH.name(), 16, j[6], 1);
        if (list.size() > 0) {
            obj = list.get(0);
        }
        // A missing or non-Byte first element leaves h_3 unchanged. The method then returns 0 if
        // no Byte has been read yet, or otherwise the last Byte read.
        if (obj != null && (obj instanceof Byte)) {
            this.h_3 = ((Byte) obj).byteValue();
        }
        // Passes j[4], plus j[5] followed by the byte's decimal value, to cn.jiguang.d.d.a.
        cn.jiguang.d.d.a(j[4], new StringBuilder(j[5]).append(this.h_3).toString());
        return this.h_3;
    }

    /**
     * Returns the separator-joined string assembled at the end of b(ctx).
     */
    public final String c() {
        return this.f;
    }

    /**
     * Returns the value b(ctx) obtained from s.b, or null before b(ctx) has run with a Context.
     */
    public final String d() {
        return this.g;
    }
}
