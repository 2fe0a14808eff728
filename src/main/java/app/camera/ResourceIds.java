/*
 * Gives Android resource references as plain int constants, grouped into twelve nested classes by
 * resource kind and each tagged with the matching androidx.annotation resource-type annotation,
 * which lets Android lint report an int of one kind passed where another kind is expected. There
 * are no methods, no mutable state and no call order to respect: every member is a public static
 * final int set from a literal. Values rise by exactly one per declaration from AnimIds.a at 1 to
 * StyleableIds.r7 at 1670, so no number appears twice anywhere in the file.
 */
package app.camera;

import androidx.annotation.AnimRes;
import androidx.annotation.AttrRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

/**
 * Acts only as a namespace for the nested groups. Most groups reuse the same short field names, so
 * static imports of two groups' members would clash or leave a simple name ambiguous; reach a
 * field through its group instead. For example, ResourceIds.ColorIds.a is 325 and
 * ResourceIds.DimenIds.a is 410. Because each field is a compile-time constant, javac copies its
 * value into every class that reads it, so an edited number reaches those classes only after they
 * are recompiled too.
 */
public final class ResourceIds {
  /**
   * Holds 34 animation references numbered 1 to 34, with a to z taking 1 to 26. The numbering runs
   * on without gaps into the following groups: 35 already belongs to AttrIds.a. A value added here
   * would therefore collide with a later group unless the later values move too, and keeping every
   * number distinct is the rule this file follows from top to bottom.
   */
  public static final class AnimIds {
    /**
     * Lowest value in the file. Each later declaration, across all groups, is exactly one higher
     * than the one before it.
     */
    @AnimRes
    public static final int a = 1;

    @AnimRes
    public static final int b = 2;

    @AnimRes
    public static final int c = 3;

    @AnimRes
    public static final int d = 4;

    @AnimRes
    public static final int e = 5;

    @AnimRes
    public static final int f = 6;

    @AnimRes
    public static final int g = 7;

    @AnimRes
    public static final int h = 8;

    @AnimRes
    public static final int i = 9;

    @AnimRes
    public static final int j = 10;

    @AnimRes
    public static final int k = 11;

    @AnimRes
    public static final int l = 12;

    @AnimRes
    public static final int m = 13;

    @AnimRes
    public static final int n = 14;

    @AnimRes
    public static final int o = 15;

    @AnimRes
    public static final int p = 16;

    @AnimRes
    public static final int q = 17;

    @AnimRes
    public static final int r = 18;

    @AnimRes
    public static final int s = 19;

    @AnimRes
    public static final int t = 20;

    @AnimRes
    public static final int u = 21;

    @AnimRes
    public static final int v = 22;

    @AnimRes
    public static final int w = 23;

    @AnimRes
    public static final int x = 24;

    @AnimRes
    public static final int y = 25;

    @AnimRes
    public static final int z = 26;

    /**
     * After z at 26 the names switch to capitals, so A is 27. Every group uses the same order:
     * lowercase a to z first, then uppercase A to Z.
     */
    @AnimRes
    public static final int A = 27;

    @AnimRes
    public static final int B = 28;

    @AnimRes
    public static final int C = 29;

    @AnimRes
    public static final int D = 30;

    @AnimRes
    public static final int E = 31;

    @AnimRes
    public static final int F = 32;

    @AnimRes
    public static final int G = 33;

    /**
     * Last animation constant, since H is the eighth capital: 26 + 8 = 34. The next number, 35,
     * opens AttrIds.
     */
    @AnimRes
    public static final int H = 34;
  }

  /**
   * Holds 287 attribute references from 35 to 321. Names run a to z and A to Z, then repeat the
   * same 52 letters with suffix 0, 1, 2, 3 and finally 4, stopping at A4. For a letter index L (a
   * is 0, z is 25, A is 26, Z is 51) the value is 35 + L without a suffix, and 35 + 52 × (d + 1) +
   * L with suffix d. For example, c2 is 35 + 156 + 2 = 193.
   */
  public static final class AttrIds {
    /**
     * First attribute constant. At index 0 with no suffix its value is the group base, 35.
     */
    @AttrRes
    public static final int a = 35;

    @AttrRes
    public static final int b = 36;

    @AttrRes
    public static final int c = 37;

    @AttrRes
    public static final int d = 38;

    @AttrRes
    public static final int e = 39;

    @AttrRes
    public static final int f = 40;

    @AttrRes
    public static final int g = 41;

    @AttrRes
    public static final int h = 42;

    @AttrRes
    public static final int i = 43;

    @AttrRes
    public static final int j = 44;

    @AttrRes
    public static final int k = 45;

    @AttrRes
    public static final int l = 46;

    @AttrRes
    public static final int m = 47;

    @AttrRes
    public static final int n = 48;

    @AttrRes
    public static final int o = 49;

    @AttrRes
    public static final int p = 50;

    @AttrRes
    public static final int q = 51;

    @AttrRes
    public static final int r = 52;

    @AttrRes
    public static final int s = 53;

    @AttrRes
    public static final int t = 54;

    @AttrRes
    public static final int u = 55;

    @AttrRes
    public static final int v = 56;

    @AttrRes
    public static final int w = 57;

    @AttrRes
    public static final int x = 58;

    @AttrRes
    public static final int y = 59;

    @AttrRes
    public static final int z = 60;

    @AttrRes
    public static final int A = 61;

    @AttrRes
    public static final int B = 62;

    @AttrRes
    public static final int C = 63;

    @AttrRes
    public static final int D = 64;

    @AttrRes
    public static final int E = 65;

    @AttrRes
    public static final int F = 66;

    @AttrRes
    public static final int G = 67;

    @AttrRes
    public static final int H = 68;

    @AttrRes
    public static final int I = 69;

    @AttrRes
    public static final int J = 70;

    @AttrRes
    public static final int K = 71;

    @AttrRes
    public static final int L = 72;

    @AttrRes
    public static final int M = 73;

    @AttrRes
    public static final int N = 74;

    @AttrRes
    public static final int O = 75;

    @AttrRes
    public static final int P = 76;

    @AttrRes
    public static final int Q = 77;

    @AttrRes
    public static final int R = 78;

    @AttrRes
    public static final int S = 79;

    @AttrRes
    public static final int T = 80;

    @AttrRes
    public static final int U = 81;

    @AttrRes
    public static final int V = 82;

    @AttrRes
    public static final int W = 83;

    @AttrRes
    public static final int X = 84;

    @AttrRes
    public static final int Y = 85;

    /**
     * Ends the unsuffixed cycle: Z has index 51, and 35 + 51 = 86.
     */
    @AttrRes
    public static final int Z = 86;

    /**
     * Suffix 0 starts the second 52-name cycle at 86 + 1 = 87. The fields a0 and a are distinct
     * and their values differ by one full cycle, 52.
     */
    @AttrRes
    public static final int a0 = 87;

    @AttrRes
    public static final int b0 = 88;

    @AttrRes
    public static final int c0 = 89;

    @AttrRes
    public static final int d0 = 90;

    @AttrRes
    public static final int e0 = 91;

    @AttrRes
    public static final int f0 = 92;

    @AttrRes
    public static final int g0 = 93;

    @AttrRes
    public static final int h0 = 94;

    @AttrRes
    public static final int i0 = 95;

    @AttrRes
    public static final int j0 = 96;

    @AttrRes
    public static final int k0 = 97;

    @AttrRes
    public static final int l0 = 98;

    @AttrRes
    public static final int m0 = 99;

    @AttrRes
    public static final int n0 = 100;

    @AttrRes
    public static final int o0 = 101;

    @AttrRes
    public static final int p0 = 102;

    @AttrRes
    public static final int q0 = 103;

    @AttrRes
    public static final int r0 = 104;

    @AttrRes
    public static final int s0 = 105;

    @AttrRes
    public static final int t0 = 106;

    @AttrRes
    public static final int u0 = 107;

    @AttrRes
    public static final int v0 = 108;

    @AttrRes
    public static final int w0 = 109;

    @AttrRes
    public static final int x0 = 110;

    @AttrRes
    public static final int y0 = 111;

    @AttrRes
    public static final int z0 = 112;

    @AttrRes
    public static final int A0 = 113;

    @AttrRes
    public static final int B0 = 114;

    @AttrRes
    public static final int C0 = 115;

    @AttrRes
    public static final int D0 = 116;

    @AttrRes
    public static final int E0 = 117;

    @AttrRes
    public static final int F0 = 118;

    @AttrRes
    public static final int G0 = 119;

    @AttrRes
    public static final int H0 = 120;

    @AttrRes
    public static final int I0 = 121;

    @AttrRes
    public static final int J0 = 122;

    @AttrRes
    public static final int K0 = 123;

    @AttrRes
    public static final int L0 = 124;

    @AttrRes
    public static final int M0 = 125;

    @AttrRes
    public static final int N0 = 126;

    @AttrRes
    public static final int O0 = 127;

    @AttrRes
    public static final int P0 = 128;

    @AttrRes
    public static final int Q0 = 129;

    @AttrRes
    public static final int R0 = 130;

    @AttrRes
    public static final int S0 = 131;

    @AttrRes
    public static final int T0 = 132;

    @AttrRes
    public static final int U0 = 133;

    @AttrRes
    public static final int V0 = 134;

    @AttrRes
    public static final int W0 = 135;

    @AttrRes
    public static final int X0 = 136;

    @AttrRes
    public static final int Y0 = 137;

    @AttrRes
    public static final int Z0 = 138;

    /**
     * Third cycle, suffix 1, starting at 87 + 52 = 139.
     */
    @AttrRes
    public static final int a1 = 139;

    @AttrRes
    public static final int b1 = 140;

    @AttrRes
    public static final int c1 = 141;

    @AttrRes
    public static final int d1 = 142;

    @AttrRes
    public static final int e1 = 143;

    @AttrRes
    public static final int f1 = 144;

    @AttrRes
    public static final int g1 = 145;

    @AttrRes
    public static final int h1 = 146;

    @AttrRes
    public static final int i1 = 147;

    @AttrRes
    public static final int j1 = 148;

    @AttrRes
    public static final int k1 = 149;

    @AttrRes
    public static final int l1 = 150;

    @AttrRes
    public static final int m1 = 151;

    @AttrRes
    public static final int n1 = 152;

    @AttrRes
    public static final int o1 = 153;

    @AttrRes
    public static final int p1 = 154;

    @AttrRes
    public static final int q1 = 155;

    @AttrRes
    public static final int r1 = 156;

    @AttrRes
    public static final int s1 = 157;

    @AttrRes
    public static final int t1 = 158;

    @AttrRes
    public static final int u1 = 159;

    @AttrRes
    public static final int v1 = 160;

    @AttrRes
    public static final int w1 = 161;

    @AttrRes
    public static final int x1 = 162;

    @AttrRes
    public static final int y1 = 163;

    @AttrRes
    public static final int z1 = 164;

    @AttrRes
    public static final int A1 = 165;

    @AttrRes
    public static final int B1 = 166;

    @AttrRes
    public static final int C1 = 167;

    @AttrRes
    public static final int D1 = 168;

    @AttrRes
    public static final int E1 = 169;

    @AttrRes
    public static final int F1 = 170;

    @AttrRes
    public static final int G1 = 171;

    @AttrRes
    public static final int H1 = 172;

    @AttrRes
    public static final int I1 = 173;

    @AttrRes
    public static final int J1 = 174;

    @AttrRes
    public static final int K1 = 175;

    @AttrRes
    public static final int L1 = 176;

    @AttrRes
    public static final int M1 = 177;

    @AttrRes
    public static final int N1 = 178;

    @AttrRes
    public static final int O1 = 179;

    @AttrRes
    public static final int P1 = 180;

    @AttrRes
    public static final int Q1 = 181;

    @AttrRes
    public static final int R1 = 182;

    @AttrRes
    public static final int S1 = 183;

    @AttrRes
    public static final int T1 = 184;

    @AttrRes
    public static final int U1 = 185;

    @AttrRes
    public static final int V1 = 186;

    @AttrRes
    public static final int W1 = 187;

    @AttrRes
    public static final int X1 = 188;

    @AttrRes
    public static final int Y1 = 189;

    @AttrRes
    public static final int Z1 = 190;

    /**
     * Suffix 2 starts at 139 + 52 = 191.
     */
    @AttrRes
    public static final int a2 = 191;

    @AttrRes
    public static final int b2 = 192;

    @AttrRes
    public static final int c2 = 193;

    @AttrRes
    public static final int d2 = 194;

    @AttrRes
    public static final int e2 = 195;

    @AttrRes
    public static final int f2 = 196;

    @AttrRes
    public static final int g2 = 197;

    @AttrRes
    public static final int h2 = 198;

    @AttrRes
    public static final int i2 = 199;

    @AttrRes
    public static final int j2 = 200;

    @AttrRes
    public static final int k2 = 201;

    @AttrRes
    public static final int l2 = 202;

    @AttrRes
    public static final int m2 = 203;

    @AttrRes
    public static final int n2 = 204;

    @AttrRes
    public static final int o2 = 205;

    @AttrRes
    public static final int p2 = 206;

    @AttrRes
    public static final int q2 = 207;

    @AttrRes
    public static final int r2 = 208;

    @AttrRes
    public static final int s2 = 209;

    @AttrRes
    public static final int t2 = 210;

    @AttrRes
    public static final int u2 = 211;

    @AttrRes
    public static final int v2 = 212;

    @AttrRes
    public static final int w2 = 213;

    @AttrRes
    public static final int x2 = 214;

    @AttrRes
    public static final int y2 = 215;

    @AttrRes
    public static final int z2 = 216;

    @AttrRes
    public static final int A2 = 217;

    @AttrRes
    public static final int B2 = 218;

    @AttrRes
    public static final int C2 = 219;

    @AttrRes
    public static final int D2 = 220;

    @AttrRes
    public static final int E2 = 221;

    @AttrRes
    public static final int F2 = 222;

    @AttrRes
    public static final int G2 = 223;

    @AttrRes
    public static final int H2 = 224;

    @AttrRes
    public static final int I2 = 225;

    @AttrRes
    public static final int J2 = 226;

    @AttrRes
    public static final int K2 = 227;

    @AttrRes
    public static final int L2 = 228;

    @AttrRes
    public static final int M2 = 229;

    @AttrRes
    public static final int N2 = 230;

    @AttrRes
    public static final int O2 = 231;

    @AttrRes
    public static final int P2 = 232;

    @AttrRes
    public static final int Q2 = 233;

    @AttrRes
    public static final int R2 = 234;

    @AttrRes
    public static final int S2 = 235;

    @AttrRes
    public static final int T2 = 236;

    @AttrRes
    public static final int U2 = 237;

    @AttrRes
    public static final int V2 = 238;

    @AttrRes
    public static final int W2 = 239;

    @AttrRes
    public static final int X2 = 240;

    @AttrRes
    public static final int Y2 = 241;

    @AttrRes
    public static final int Z2 = 242;

    /**
     * Suffix 3 starts at 191 + 52 = 243.
     */
    @AttrRes
    public static final int a3 = 243;

    @AttrRes
    public static final int b3 = 244;

    @AttrRes
    public static final int c3 = 245;

    @AttrRes
    public static final int d3 = 246;

    @AttrRes
    public static final int e3 = 247;

    @AttrRes
    public static final int f3 = 248;

    @AttrRes
    public static final int g3 = 249;

    @AttrRes
    public static final int h3 = 250;

    @AttrRes
    public static final int i3 = 251;

    @AttrRes
    public static final int j3 = 252;

    @AttrRes
    public static final int k3 = 253;

    @AttrRes
    public static final int l3 = 254;

    @AttrRes
    public static final int m3 = 255;

    @AttrRes
    public static final int n3 = 256;

    @AttrRes
    public static final int o3 = 257;

    @AttrRes
    public static final int p3 = 258;

    @AttrRes
    public static final int q3 = 259;

    @AttrRes
    public static final int r3 = 260;

    @AttrRes
    public static final int s3 = 261;

    @AttrRes
    public static final int t3 = 262;

    @AttrRes
    public static final int u3 = 263;

    @AttrRes
    public static final int v3 = 264;

    @AttrRes
    public static final int w3 = 265;

    @AttrRes
    public static final int x3 = 266;

    @AttrRes
    public static final int y3 = 267;

    @AttrRes
    public static final int z3 = 268;

    @AttrRes
    public static final int A3 = 269;

    @AttrRes
    public static final int B3 = 270;

    @AttrRes
    public static final int C3 = 271;

    @AttrRes
    public static final int D3 = 272;

    @AttrRes
    public static final int E3 = 273;

    @AttrRes
    public static final int F3 = 274;

    @AttrRes
    public static final int G3 = 275;

    @AttrRes
    public static final int H3 = 276;

    @AttrRes
    public static final int I3 = 277;

    @AttrRes
    public static final int J3 = 278;

    @AttrRes
    public static final int K3 = 279;

    @AttrRes
    public static final int L3 = 280;

    @AttrRes
    public static final int M3 = 281;

    @AttrRes
    public static final int N3 = 282;

    @AttrRes
    public static final int O3 = 283;

    @AttrRes
    public static final int P3 = 284;

    @AttrRes
    public static final int Q3 = 285;

    @AttrRes
    public static final int R3 = 286;

    @AttrRes
    public static final int S3 = 287;

    @AttrRes
    public static final int T3 = 288;

    @AttrRes
    public static final int U3 = 289;

    @AttrRes
    public static final int V3 = 290;

    @AttrRes
    public static final int W3 = 291;

    @AttrRes
    public static final int X3 = 292;

    @AttrRes
    public static final int Y3 = 293;

    @AttrRes
    public static final int Z3 = 294;

    /**
     * Suffix 4 starts at 243 + 52 = 295. Only a4 to z4 and A4 follow, so this cycle is cut short.
     */
    @AttrRes
    public static final int a4 = 295;

    @AttrRes
    public static final int b4 = 296;

    @AttrRes
    public static final int c4 = 297;

    @AttrRes
    public static final int d4 = 298;

    @AttrRes
    public static final int e4 = 299;

    @AttrRes
    public static final int f4 = 300;

    @AttrRes
    public static final int g4 = 301;

    @AttrRes
    public static final int h4 = 302;

    @AttrRes
    public static final int i4 = 303;

    @AttrRes
    public static final int j4 = 304;

    @AttrRes
    public static final int k4 = 305;

    @AttrRes
    public static final int l4 = 306;

    @AttrRes
    public static final int m4 = 307;

    @AttrRes
    public static final int n4 = 308;

    @AttrRes
    public static final int o4 = 309;

    @AttrRes
    public static final int p4 = 310;

    @AttrRes
    public static final int q4 = 311;

    @AttrRes
    public static final int r4 = 312;

    @AttrRes
    public static final int s4 = 313;

    @AttrRes
    public static final int t4 = 314;

    @AttrRes
    public static final int u4 = 315;

    @AttrRes
    public static final int v4 = 316;

    @AttrRes
    public static final int w4 = 317;

    @AttrRes
    public static final int x4 = 318;

    @AttrRes
    public static final int y4 = 319;

    @AttrRes
    public static final int z4 = 320;

    /**
     * Last attribute constant. A sits at index 26, so A4 is 295 + 26 = 321, and BoolIds resumes at
     * 322.
     */
    @AttrRes
    public static final int A4 = 321;
  }

  /**
   * Holds three boolean-resource references, 322 to 324, placed between the attribute and color
   * ranges.
   */
  public static final class BoolIds {
    /**
     * Base of the boolean range. The values b and c that follow are 323 and 324.
     */
    @BoolRes
    public static final int a = 322;

    @BoolRes
    public static final int b = 323;

    @BoolRes
    public static final int c = 324;
  }

  public static final class ColorIds {
    /**
     * Color base, 325, which is one past the last boolean value, 324.
     */
    @ColorRes
    public static final int a = 325;

    @ColorRes
    public static final int b = 326;

    @ColorRes
    public static final int c = 327;

    @ColorRes
    public static final int d = 328;

    @ColorRes
    public static final int e = 329;

    @ColorRes
    public static final int f = 330;

    @ColorRes
    public static final int g = 331;

    @ColorRes
    public static final int h = 332;

    @ColorRes
    public static final int i = 333;

    @ColorRes
    public static final int j = 334;

    @ColorRes
    public static final int k = 335;

    @ColorRes
    public static final int l = 336;

    @ColorRes
    public static final int m = 337;

    @ColorRes
    public static final int n = 338;

    @ColorRes
    public static final int o = 339;

    @ColorRes
    public static final int p = 340;

    @ColorRes
    public static final int q = 341;

    @ColorRes
    public static final int r = 342;

    @ColorRes
    public static final int s = 343;

    @ColorRes
    public static final int t = 344;

    @ColorRes
    public static final int u = 345;

    @ColorRes
    public static final int v = 346;

    @ColorRes
    public static final int w = 347;

    @ColorRes
    public static final int x = 348;

    @ColorRes
    public static final int y = 349;

    @ColorRes
    public static final int z = 350;

    @ColorRes
    public static final int A = 351;

    @ColorRes
    public static final int B = 352;

    @ColorRes
    public static final int C = 353;

    @ColorRes
    public static final int D = 354;

    @ColorRes
    public static final int E = 355;

    @ColorRes
    public static final int F = 356;

    @ColorRes
    public static final int G = 357;

    @ColorRes
    public static final int H = 358;

    @ColorRes
    public static final int I = 359;

    @ColorRes
    public static final int J = 360;

    @ColorRes
    public static final int K = 361;

    @ColorRes
    public static final int L = 362;

    @ColorRes
    public static final int M = 363;

    @ColorRes
    public static final int N = 364;

    @ColorRes
    public static final int O = 365;

    @ColorRes
    public static final int P = 366;

    @ColorRes
    public static final int Q = 367;

    @ColorRes
    public static final int R = 368;

    @ColorRes
    public static final int S = 369;

    @ColorRes
    public static final int T = 370;

    @ColorRes
    public static final int U = 371;

    @ColorRes
    public static final int V = 372;

    @ColorRes
    public static final int W = 373;

    @ColorRes
    public static final int X = 374;

    @ColorRes
    public static final int Y = 375;

    /**
     * Closes the first color cycle: 325 + 51 = 376.
     */
    @ColorRes
    public static final int Z = 376;

    /**
     * This a0 is 377, while AttrIds.a0 is 87. Inside a nested class a bare a0 resolves to that
     * class's own field, so code placed here sees 377.
     */
    @ColorRes
    public static final int a0 = 377;

    @ColorRes
    public static final int b0 = 378;

    @ColorRes
    public static final int c0 = 379;

    @ColorRes
    public static final int d0 = 380;

    @ColorRes
    public static final int e0 = 381;

    @ColorRes
    public static final int f0 = 382;

    @ColorRes
    public static final int g0 = 383;

    @ColorRes
    public static final int h0 = 384;

    @ColorRes
    public static final int i0 = 385;

    @ColorRes
    public static final int j0 = 386;

    @ColorRes
    public static final int k0 = 387;

    @ColorRes
    public static final int l0 = 388;

    @ColorRes
    public static final int m0 = 389;

    @ColorRes
    public static final int n0 = 390;

    @ColorRes
    public static final int o0 = 391;

    @ColorRes
    public static final int p0 = 392;

    @ColorRes
    public static final int q0 = 393;

    @ColorRes
    public static final int r0 = 394;

    @ColorRes
    public static final int s0 = 395;

    @ColorRes
    public static final int t0 = 396;

    @ColorRes
    public static final int u0 = 397;

    @ColorRes
    public static final int v0 = 398;

    @ColorRes
    public static final int w0 = 399;

    @ColorRes
    public static final int x0 = 400;

    @ColorRes
    public static final int y0 = 401;

    @ColorRes
    public static final int z0 = 402;

    @ColorRes
    public static final int A0 = 403;

    @ColorRes
    public static final int B0 = 404;

    @ColorRes
    public static final int C0 = 405;

    @ColorRes
    public static final int D0 = 406;

    @ColorRes
    public static final int E0 = 407;

    @ColorRes
    public static final int F0 = 408;

    /**
     * Last color constant, 409. DimenIds continues at 410.
     */
    @ColorRes
    public static final int G0 = 409;
  }

  /**
   * Holds 121 dimension-resource references from 410 to 530. The unsuffixed names take 410 to 461,
   * suffix 0 takes 462 to 513, and suffix 1 runs a1 to q1, 514 to 530. q is index 16, so q1 is 514
   * + 16 = 530. These values are resource references, not pixel sizes: a size comes only from
   * resolving the reference.
   */
  public static final class DimenIds {
    /**
     * Dimension base, 410.
     */
    @DimenRes
    public static final int a = 410;

    @DimenRes
    public static final int b = 411;

    @DimenRes
    public static final int c = 412;

    @DimenRes
    public static final int d = 413;

    @DimenRes
    public static final int e = 414;

    @DimenRes
    public static final int f = 415;

    @DimenRes
    public static final int g = 416;

    @DimenRes
    public static final int h = 417;

    @DimenRes
    public static final int i = 418;

    @DimenRes
    public static final int j = 419;

    @DimenRes
    public static final int k = 420;

    @DimenRes
    public static final int l = 421;

    @DimenRes
    public static final int m = 422;

    @DimenRes
    public static final int n = 423;

    @DimenRes
    public static final int o = 424;

    @DimenRes
    public static final int p = 425;

    @DimenRes
    public static final int q = 426;

    @DimenRes
    public static final int r = 427;

    @DimenRes
    public static final int s = 428;

    @DimenRes
    public static final int t = 429;

    @DimenRes
    public static final int u = 430;

    @DimenRes
    public static final int v = 431;

    @DimenRes
    public static final int w = 432;

    @DimenRes
    public static final int x = 433;

    @DimenRes
    public static final int y = 434;

    @DimenRes
    public static final int z = 435;

    @DimenRes
    public static final int A = 436;

    @DimenRes
    public static final int B = 437;

    @DimenRes
    public static final int C = 438;

    @DimenRes
    public static final int D = 439;

    @DimenRes
    public static final int E = 440;

    @DimenRes
    public static final int F = 441;

    @DimenRes
    public static final int G = 442;

    @DimenRes
    public static final int H = 443;

    @DimenRes
    public static final int I = 444;

    @DimenRes
    public static final int J = 445;

    @DimenRes
    public static final int K = 446;

    @DimenRes
    public static final int L = 447;

    @DimenRes
    public static final int M = 448;

    @DimenRes
    public static final int N = 449;

    @DimenRes
    public static final int O = 450;

    @DimenRes
    public static final int P = 451;

    @DimenRes
    public static final int Q = 452;

    @DimenRes
    public static final int R = 453;

    @DimenRes
    public static final int S = 454;

    @DimenRes
    public static final int T = 455;

    @DimenRes
    public static final int U = 456;

    @DimenRes
    public static final int V = 457;

    @DimenRes
    public static final int W = 458;

    @DimenRes
    public static final int X = 459;

    @DimenRes
    public static final int Y = 460;

    /**
     * Ends the unsuffixed dimension cycle: 410 + 51 = 461.
     */
    @DimenRes
    public static final int Z = 461;

    /**
     * Suffix-0 dimension cycle starts at 462.
     */
    @DimenRes
    public static final int a0 = 462;

    @DimenRes
    public static final int b0 = 463;

    @DimenRes
    public static final int c0 = 464;

    @DimenRes
    public static final int d0 = 465;

    @DimenRes
    public static final int e0 = 466;

    @DimenRes
    public static final int f0 = 467;

    @DimenRes
    public static final int g0 = 468;

    @DimenRes
    public static final int h0 = 469;

    @DimenRes
    public static final int i0 = 470;

    @DimenRes
    public static final int j0 = 471;

    @DimenRes
    public static final int k0 = 472;

    @DimenRes
    public static final int l0 = 473;

    @DimenRes
    public static final int m0 = 474;

    @DimenRes
    public static final int n0 = 475;

    @DimenRes
    public static final int o0 = 476;

    @DimenRes
    public static final int p0 = 477;

    @DimenRes
    public static final int q0 = 478;

    @DimenRes
    public static final int r0 = 479;

    @DimenRes
    public static final int s0 = 480;

    @DimenRes
    public static final int t0 = 481;

    @DimenRes
    public static final int u0 = 482;

    @DimenRes
    public static final int v0 = 483;

    @DimenRes
    public static final int w0 = 484;

    @DimenRes
    public static final int x0 = 485;

    @DimenRes
    public static final int y0 = 486;

    @DimenRes
    public static final int z0 = 487;

    @DimenRes
    public static final int A0 = 488;

    @DimenRes
    public static final int B0 = 489;

    @DimenRes
    public static final int C0 = 490;

    @DimenRes
    public static final int D0 = 491;

    @DimenRes
    public static final int E0 = 492;

    @DimenRes
    public static final int F0 = 493;

    @DimenRes
    public static final int G0 = 494;

    @DimenRes
    public static final int H0 = 495;

    @DimenRes
    public static final int I0 = 496;

    @DimenRes
    public static final int J0 = 497;

    @DimenRes
    public static final int K0 = 498;

    @DimenRes
    public static final int L0 = 499;

    @DimenRes
    public static final int M0 = 500;

    @DimenRes
    public static final int N0 = 501;

    @DimenRes
    public static final int O0 = 502;

    @DimenRes
    public static final int P0 = 503;

    @DimenRes
    public static final int Q0 = 504;

    @DimenRes
    public static final int R0 = 505;

    @DimenRes
    public static final int S0 = 506;

    @DimenRes
    public static final int T0 = 507;

    @DimenRes
    public static final int U0 = 508;

    @DimenRes
    public static final int V0 = 509;

    @DimenRes
    public static final int W0 = 510;

    @DimenRes
    public static final int X0 = 511;

    @DimenRes
    public static final int Y0 = 512;

    @DimenRes
    public static final int Z0 = 513;

    /**
     * Suffix-1 cycle starts at 462 + 52 = 514.
     */
    @DimenRes
    public static final int a1 = 514;

    @DimenRes
    public static final int b1 = 515;

    @DimenRes
    public static final int c1 = 516;

    @DimenRes
    public static final int d1 = 517;

    @DimenRes
    public static final int e1 = 518;

    @DimenRes
    public static final int f1 = 519;

    @DimenRes
    public static final int g1 = 520;

    @DimenRes
    public static final int h1 = 521;

    @DimenRes
    public static final int i1 = 522;

    @DimenRes
    public static final int j1 = 523;

    @DimenRes
    public static final int k1 = 524;

    @DimenRes
    public static final int l1 = 525;

    @DimenRes
    public static final int m1 = 526;

    @DimenRes
    public static final int n1 = 527;

    @DimenRes
    public static final int o1 = 528;

    @DimenRes
    public static final int p1 = 529;

    /**
     * Last dimension constant, 530. DrawableIds starts at 531.
     */
    @DimenRes
    public static final int q1 = 530;
  }

  /**
   * Holds 112 drawable-resource references from 531 to 642: 531 to 582 unsuffixed, 583 to 634 with
   * suffix 0, and a1 to h1 as 635 to 642. h is index 7, so h1 is 635 + 7 = 642.
   */
  public static final class DrawableIds {
    /**
     * Drawable base, 531.
     */
    @DrawableRes
    public static final int a = 531;

    @DrawableRes
    public static final int b = 532;

    @DrawableRes
    public static final int c = 533;

    @DrawableRes
    public static final int d = 534;

    @DrawableRes
    public static final int e = 535;

    @DrawableRes
    public static final int f = 536;

    @DrawableRes
    public static final int g = 537;

    @DrawableRes
    public static final int h = 538;

    @DrawableRes
    public static final int i = 539;

    @DrawableRes
    public static final int j = 540;

    @DrawableRes
    public static final int k = 541;

    @DrawableRes
    public static final int l = 542;

    @DrawableRes
    public static final int m = 543;

    @DrawableRes
    public static final int n = 544;

    @DrawableRes
    public static final int o = 545;

    @DrawableRes
    public static final int p = 546;

    @DrawableRes
    public static final int q = 547;

    @DrawableRes
    public static final int r = 548;

    @DrawableRes
    public static final int s = 549;

    @DrawableRes
    public static final int t = 550;

    @DrawableRes
    public static final int u = 551;

    @DrawableRes
    public static final int v = 552;

    @DrawableRes
    public static final int w = 553;

    @DrawableRes
    public static final int x = 554;

    @DrawableRes
    public static final int y = 555;

    @DrawableRes
    public static final int z = 556;

    @DrawableRes
    public static final int A = 557;

    @DrawableRes
    public static final int B = 558;

    @DrawableRes
    public static final int C = 559;

    @DrawableRes
    public static final int D = 560;

    @DrawableRes
    public static final int E = 561;

    @DrawableRes
    public static final int F = 562;

    @DrawableRes
    public static final int G = 563;

    @DrawableRes
    public static final int H = 564;

    @DrawableRes
    public static final int I = 565;

    @DrawableRes
    public static final int J = 566;

    @DrawableRes
    public static final int K = 567;

    @DrawableRes
    public static final int L = 568;

    @DrawableRes
    public static final int M = 569;

    @DrawableRes
    public static final int N = 570;

    @DrawableRes
    public static final int O = 571;

    @DrawableRes
    public static final int P = 572;

    @DrawableRes
    public static final int Q = 573;

    @DrawableRes
    public static final int R = 574;

    @DrawableRes
    public static final int S = 575;

    @DrawableRes
    public static final int T = 576;

    @DrawableRes
    public static final int U = 577;

    @DrawableRes
    public static final int V = 578;

    @DrawableRes
    public static final int W = 579;

    @DrawableRes
    public static final int X = 580;

    @DrawableRes
    public static final int Y = 581;

    @DrawableRes
    public static final int Z = 582;

    /**
     * Suffix-0 drawable cycle starts at 582 + 1 = 583.
     */
    @DrawableRes
    public static final int a0 = 583;

    @DrawableRes
    public static final int b0 = 584;

    @DrawableRes
    public static final int c0 = 585;

    @DrawableRes
    public static final int d0 = 586;

    @DrawableRes
    public static final int e0 = 587;

    @DrawableRes
    public static final int f0 = 588;

    @DrawableRes
    public static final int g0 = 589;

    @DrawableRes
    public static final int h0 = 590;

    @DrawableRes
    public static final int i0 = 591;

    @DrawableRes
    public static final int j0 = 592;

    @DrawableRes
    public static final int k0 = 593;

    @DrawableRes
    public static final int l0 = 594;

    @DrawableRes
    public static final int m0 = 595;

    @DrawableRes
    public static final int n0 = 596;

    @DrawableRes
    public static final int o0 = 597;

    @DrawableRes
    public static final int p0 = 598;

    @DrawableRes
    public static final int q0 = 599;

    @DrawableRes
    public static final int r0 = 600;

    @DrawableRes
    public static final int s0 = 601;

    @DrawableRes
    public static final int t0 = 602;

    @DrawableRes
    public static final int u0 = 603;

    @DrawableRes
    public static final int v0 = 604;

    @DrawableRes
    public static final int w0 = 605;

    @DrawableRes
    public static final int x0 = 606;

    @DrawableRes
    public static final int y0 = 607;

    @DrawableRes
    public static final int z0 = 608;

    @DrawableRes
    public static final int A0 = 609;

    @DrawableRes
    public static final int B0 = 610;

    @DrawableRes
    public static final int C0 = 611;

    @DrawableRes
    public static final int D0 = 612;

    @DrawableRes
    public static final int E0 = 613;

    @DrawableRes
    public static final int F0 = 614;

    @DrawableRes
    public static final int G0 = 615;

    @DrawableRes
    public static final int H0 = 616;

    @DrawableRes
    public static final int I0 = 617;

    @DrawableRes
    public static final int J0 = 618;

    @DrawableRes
    public static final int K0 = 619;

    @DrawableRes
    public static final int L0 = 620;

    @DrawableRes
    public static final int M0 = 621;

    @DrawableRes
    public static final int N0 = 622;

    @DrawableRes
    public static final int O0 = 623;

    @DrawableRes
    public static final int P0 = 624;

    @DrawableRes
    public static final int Q0 = 625;

    @DrawableRes
    public static final int R0 = 626;

    @DrawableRes
    public static final int S0 = 627;

    @DrawableRes
    public static final int T0 = 628;

    @DrawableRes
    public static final int U0 = 629;

    @DrawableRes
    public static final int V0 = 630;

    @DrawableRes
    public static final int W0 = 631;

    @DrawableRes
    public static final int X0 = 632;

    @DrawableRes
    public static final int Y0 = 633;

    @DrawableRes
    public static final int Z0 = 634;

    /**
     * Suffix-1 drawable cycle starts at 583 + 52 = 635.
     */
    @DrawableRes
    public static final int a1 = 635;

    @DrawableRes
    public static final int b1 = 636;

    @DrawableRes
    public static final int c1 = 637;

    @DrawableRes
    public static final int d1 = 638;

    @DrawableRes
    public static final int e1 = 639;

    @DrawableRes
    public static final int f1 = 640;

    @DrawableRes
    public static final int g1 = 641;

    /**
     * Last drawable constant, 642. ViewIds follows at 643.
     */
    @DrawableRes
    public static final int h1 = 642;
  }

  public static final class ViewIds {
    /**
     * View-id base, 643.
     */
    @IdRes
    public static final int a = 643;

    @IdRes
    public static final int b = 644;

    @IdRes
    public static final int c = 645;

    @IdRes
    public static final int d = 646;

    @IdRes
    public static final int e = 647;

    @IdRes
    public static final int f = 648;

    @IdRes
    public static final int g = 649;

    @IdRes
    public static final int h = 650;

    @IdRes
    public static final int i = 651;

    @IdRes
    public static final int j = 652;

    @IdRes
    public static final int k = 653;

    @IdRes
    public static final int l = 654;

    @IdRes
    public static final int m = 655;

    @IdRes
    public static final int n = 656;

    @IdRes
    public static final int o = 657;

    @IdRes
    public static final int p = 658;

    @IdRes
    public static final int q = 659;

    @IdRes
    public static final int r = 660;

    @IdRes
    public static final int s = 661;

    @IdRes
    public static final int t = 662;

    @IdRes
    public static final int u = 663;

    @IdRes
    public static final int v = 664;

    @IdRes
    public static final int w = 665;

    @IdRes
    public static final int x = 666;

    @IdRes
    public static final int y = 667;

    @IdRes
    public static final int z = 668;

    @IdRes
    public static final int A = 669;

    @IdRes
    public static final int B = 670;

    @IdRes
    public static final int C = 671;

    @IdRes
    public static final int D = 672;

    @IdRes
    public static final int E = 673;

    @IdRes
    public static final int F = 674;

    @IdRes
    public static final int G = 675;

    @IdRes
    public static final int H = 676;

    @IdRes
    public static final int I = 677;

    @IdRes
    public static final int J = 678;

    @IdRes
    public static final int K = 679;

    @IdRes
    public static final int L = 680;

    @IdRes
    public static final int M = 681;

    @IdRes
    public static final int N = 682;

    @IdRes
    public static final int O = 683;

    @IdRes
    public static final int P = 684;

    @IdRes
    public static final int Q = 685;

    @IdRes
    public static final int R = 686;

    @IdRes
    public static final int S = 687;

    @IdRes
    public static final int T = 688;

    @IdRes
    public static final int U = 689;

    @IdRes
    public static final int V = 690;

    @IdRes
    public static final int W = 691;

    @IdRes
    public static final int X = 692;

    @IdRes
    public static final int Y = 693;

    /**
     * Ends the unsuffixed view-id cycle: 643 + 51 = 694.
     */
    @IdRes
    public static final int Z = 694;

    /**
     * Suffix-0 view-id cycle starts at 695.
     */
    @IdRes
    public static final int a0 = 695;

    @IdRes
    public static final int b0 = 696;

    @IdRes
    public static final int c0 = 697;

    @IdRes
    public static final int d0 = 698;

    @IdRes
    public static final int e0 = 699;

    @IdRes
    public static final int f0 = 700;

    @IdRes
    public static final int g0 = 701;

    @IdRes
    public static final int h0 = 702;

    @IdRes
    public static final int i0 = 703;

    @IdRes
    public static final int j0 = 704;

    @IdRes
    public static final int k0 = 705;

    @IdRes
    public static final int l0 = 706;

    @IdRes
    public static final int m0 = 707;

    @IdRes
    public static final int n0 = 708;

    @IdRes
    public static final int o0 = 709;

    @IdRes
    public static final int p0 = 710;

    @IdRes
    public static final int q0 = 711;

    @IdRes
    public static final int r0 = 712;

    @IdRes
    public static final int s0 = 713;

    @IdRes
    public static final int t0 = 714;

    @IdRes
    public static final int u0 = 715;

    @IdRes
    public static final int v0 = 716;

    @IdRes
    public static final int w0 = 717;

    @IdRes
    public static final int x0 = 718;

    @IdRes
    public static final int y0 = 719;

    @IdRes
    public static final int z0 = 720;

    @IdRes
    public static final int A0 = 721;

    @IdRes
    public static final int B0 = 722;

    @IdRes
    public static final int C0 = 723;

    @IdRes
    public static final int D0 = 724;

    @IdRes
    public static final int E0 = 725;

    @IdRes
    public static final int F0 = 726;

    @IdRes
    public static final int G0 = 727;

    @IdRes
    public static final int H0 = 728;

    @IdRes
    public static final int I0 = 729;

    @IdRes
    public static final int J0 = 730;

    @IdRes
    public static final int K0 = 731;

    @IdRes
    public static final int L0 = 732;

    @IdRes
    public static final int M0 = 733;

    @IdRes
    public static final int N0 = 734;

    @IdRes
    public static final int O0 = 735;

    @IdRes
    public static final int P0 = 736;

    @IdRes
    public static final int Q0 = 737;

    @IdRes
    public static final int R0 = 738;

    @IdRes
    public static final int S0 = 739;

    @IdRes
    public static final int T0 = 740;

    @IdRes
    public static final int U0 = 741;

    @IdRes
    public static final int V0 = 742;

    @IdRes
    public static final int W0 = 743;

    @IdRes
    public static final int X0 = 744;

    @IdRes
    public static final int Y0 = 745;

    @IdRes
    public static final int Z0 = 746;

    /**
     * Suffix-1 view-id cycle starts at 695 + 52 = 747.
     */
    @IdRes
    public static final int a1 = 747;

    @IdRes
    public static final int b1 = 748;

    @IdRes
    public static final int c1 = 749;

    @IdRes
    public static final int d1 = 750;

    @IdRes
    public static final int e1 = 751;

    @IdRes
    public static final int f1 = 752;

    @IdRes
    public static final int g1 = 753;

    @IdRes
    public static final int h1 = 754;

    @IdRes
    public static final int i1 = 755;

    @IdRes
    public static final int j1 = 756;

    @IdRes
    public static final int k1 = 757;

    @IdRes
    public static final int l1 = 758;

    @IdRes
    public static final int m1 = 759;

    @IdRes
    public static final int n1 = 760;

    @IdRes
    public static final int o1 = 761;

    @IdRes
    public static final int p1 = 762;

    @IdRes
    public static final int q1 = 763;

    @IdRes
    public static final int r1 = 764;

    @IdRes
    public static final int s1 = 765;

    @IdRes
    public static final int t1 = 766;

    @IdRes
    public static final int u1 = 767;

    @IdRes
    public static final int v1 = 768;

    @IdRes
    public static final int w1 = 769;

    @IdRes
    public static final int x1 = 770;

    @IdRes
    public static final int y1 = 771;

    @IdRes
    public static final int z1 = 772;

    @IdRes
    public static final int A1 = 773;

    @IdRes
    public static final int B1 = 774;

    @IdRes
    public static final int C1 = 775;

    @IdRes
    public static final int D1 = 776;

    @IdRes
    public static final int E1 = 777;

    @IdRes
    public static final int F1 = 778;

    @IdRes
    public static final int G1 = 779;

    @IdRes
    public static final int H1 = 780;

    @IdRes
    public static final int I1 = 781;

    @IdRes
    public static final int J1 = 782;

    @IdRes
    public static final int K1 = 783;

    @IdRes
    public static final int L1 = 784;

    @IdRes
    public static final int M1 = 785;

    @IdRes
    public static final int N1 = 786;

    @IdRes
    public static final int O1 = 787;

    @IdRes
    public static final int P1 = 788;

    @IdRes
    public static final int Q1 = 789;

    @IdRes
    public static final int R1 = 790;

    @IdRes
    public static final int S1 = 791;

    @IdRes
    public static final int T1 = 792;

    @IdRes
    public static final int U1 = 793;

    @IdRes
    public static final int V1 = 794;

    @IdRes
    public static final int W1 = 795;

    @IdRes
    public static final int X1 = 796;

    /**
     * Last view id, 797. IntegerIds starts at 798.
     */
    @IdRes
    public static final int Y1 = 797;
  }

  public static final class IntegerIds {
    /**
     * Integer base, 798. The values e and 802 close the group.
     */
    @IntegerRes
    public static final int a = 798;

    @IntegerRes
    public static final int b = 799;

    @IntegerRes
    public static final int c = 800;

    @IntegerRes
    public static final int d = 801;

    /**
     * Last integer constant. LayoutIds continues at 803.
     */
    @IntegerRes
    public static final int e = 802;
  }

  /**
   * Holds 48 layout-resource references from 803 to 850, all unsuffixed. V is index 47, so V is
   * 803 + 47 = 850.
   */
  public static final class LayoutIds {
    /**
     * Layout base, 803.
     */
    @LayoutRes
    public static final int a = 803;

    @LayoutRes
    public static final int b = 804;

    @LayoutRes
    public static final int c = 805;

    @LayoutRes
    public static final int d = 806;

    @LayoutRes
    public static final int e = 807;

    @LayoutRes
    public static final int f = 808;

    @LayoutRes
    public static final int g = 809;

    @LayoutRes
    public static final int h = 810;

    @LayoutRes
    public static final int i = 811;

    @LayoutRes
    public static final int j = 812;

    @LayoutRes
    public static final int k = 813;

    @LayoutRes
    public static final int l = 814;

    @LayoutRes
    public static final int m = 815;

    @LayoutRes
    public static final int n = 816;

    @LayoutRes
    public static final int o = 817;

    @LayoutRes
    public static final int p = 818;

    @LayoutRes
    public static final int q = 819;

    @LayoutRes
    public static final int r = 820;

    @LayoutRes
    public static final int s = 821;

    @LayoutRes
    public static final int t = 822;

    @LayoutRes
    public static final int u = 823;

    @LayoutRes
    public static final int v = 824;

    @LayoutRes
    public static final int w = 825;

    @LayoutRes
    public static final int x = 826;

    @LayoutRes
    public static final int y = 827;

    @LayoutRes
    public static final int z = 828;

    /**
     * First capital in the layout group: A is index 26, so A is 803 + 26 = 829.
     */
    @LayoutRes
    public static final int A = 829;

    @LayoutRes
    public static final int B = 830;

    @LayoutRes
    public static final int C = 831;

    @LayoutRes
    public static final int D = 832;

    @LayoutRes
    public static final int E = 833;

    @LayoutRes
    public static final int F = 834;

    @LayoutRes
    public static final int G = 835;

    @LayoutRes
    public static final int H = 836;

    @LayoutRes
    public static final int I = 837;

    @LayoutRes
    public static final int J = 838;

    @LayoutRes
    public static final int K = 839;

    @LayoutRes
    public static final int L = 840;

    @LayoutRes
    public static final int M = 841;

    @LayoutRes
    public static final int N = 842;

    @LayoutRes
    public static final int O = 843;

    @LayoutRes
    public static final int P = 844;

    @LayoutRes
    public static final int Q = 845;

    @LayoutRes
    public static final int R = 846;

    @LayoutRes
    public static final int S = 847;

    @LayoutRes
    public static final int T = 848;

    @LayoutRes
    public static final int U = 849;

    /**
     * Last layout constant, 850. StringIds starts at 851.
     */
    @LayoutRes
    public static final int V = 850;
  }

  /**
   * Holds 31 string-resource references from 851 to 881, all unsuffixed. E is index 30, so E is
   * 851 + 30 = 881.
   */
  public static final class StringIds {
    /**
     * String base, 851.
     */
    @StringRes
    public static final int a = 851;

    @StringRes
    public static final int b = 852;

    @StringRes
    public static final int c = 853;

    @StringRes
    public static final int d = 854;

    @StringRes
    public static final int e = 855;

    @StringRes
    public static final int f = 856;

    @StringRes
    public static final int g = 857;

    @StringRes
    public static final int h = 858;

    @StringRes
    public static final int i = 859;

    @StringRes
    public static final int j = 860;

    @StringRes
    public static final int k = 861;

    @StringRes
    public static final int l = 862;

    @StringRes
    public static final int m = 863;

    @StringRes
    public static final int n = 864;

    @StringRes
    public static final int o = 865;

    @StringRes
    public static final int p = 866;

    @StringRes
    public static final int q = 867;

    @StringRes
    public static final int r = 868;

    @StringRes
    public static final int s = 869;

    @StringRes
    public static final int t = 870;

    @StringRes
    public static final int u = 871;

    @StringRes
    public static final int v = 872;

    @StringRes
    public static final int w = 873;

    @StringRes
    public static final int x = 874;

    @StringRes
    public static final int y = 875;

    @StringRes
    public static final int z = 876;

    /**
     * First capital string constant: 851 + 26 = 877.
     */
    @StringRes
    public static final int A = 877;

    @StringRes
    public static final int B = 878;

    @StringRes
    public static final int C = 879;

    @StringRes
    public static final int D = 880;

    /**
     * Last string constant, 881. StyleIds starts at 882.
     */
    @StringRes
    public static final int E = 881;
  }

  /**
   * Holds 355 style-resource references from 882 to 1236. There are six full 52-name cycles
   * (unsuffixed, then suffixes 0 to 4), then a partial suffix-5 cycle ending at Q5. The value
   * formula is 882 + L without a suffix and 882 + 52 × (d + 1) + L with suffix d. For example, m3
   * is 882 + 208 + 12 = 1102.
   */
  public static final class StyleIds {
    /**
     * Style base, 882.
     */
    @StyleRes
    public static final int a = 882;

    @StyleRes
    public static final int b = 883;

    @StyleRes
    public static final int c = 884;

    @StyleRes
    public static final int d = 885;

    @StyleRes
    public static final int e = 886;

    @StyleRes
    public static final int f = 887;

    @StyleRes
    public static final int g = 888;

    @StyleRes
    public static final int h = 889;

    @StyleRes
    public static final int i = 890;

    @StyleRes
    public static final int j = 891;

    @StyleRes
    public static final int k = 892;

    @StyleRes
    public static final int l = 893;

    @StyleRes
    public static final int m = 894;

    @StyleRes
    public static final int n = 895;

    @StyleRes
    public static final int o = 896;

    @StyleRes
    public static final int p = 897;

    @StyleRes
    public static final int q = 898;

    @StyleRes
    public static final int r = 899;

    @StyleRes
    public static final int s = 900;

    @StyleRes
    public static final int t = 901;

    @StyleRes
    public static final int u = 902;

    @StyleRes
    public static final int v = 903;

    @StyleRes
    public static final int w = 904;

    @StyleRes
    public static final int x = 905;

    @StyleRes
    public static final int y = 906;

    @StyleRes
    public static final int z = 907;

    @StyleRes
    public static final int A = 908;

    @StyleRes
    public static final int B = 909;

    @StyleRes
    public static final int C = 910;

    @StyleRes
    public static final int D = 911;

    @StyleRes
    public static final int E = 912;

    @StyleRes
    public static final int F = 913;

    @StyleRes
    public static final int G = 914;

    @StyleRes
    public static final int H = 915;

    @StyleRes
    public static final int I = 916;

    @StyleRes
    public static final int J = 917;

    @StyleRes
    public static final int K = 918;

    @StyleRes
    public static final int L = 919;

    @StyleRes
    public static final int M = 920;

    @StyleRes
    public static final int N = 921;

    @StyleRes
    public static final int O = 922;

    @StyleRes
    public static final int P = 923;

    @StyleRes
    public static final int Q = 924;

    @StyleRes
    public static final int R = 925;

    @StyleRes
    public static final int S = 926;

    @StyleRes
    public static final int T = 927;

    @StyleRes
    public static final int U = 928;

    @StyleRes
    public static final int V = 929;

    @StyleRes
    public static final int W = 930;

    @StyleRes
    public static final int X = 931;

    @StyleRes
    public static final int Y = 932;

    /**
     * Ends the unsuffixed style cycle: 882 + 51 = 933.
     */
    @StyleRes
    public static final int Z = 933;

    /**
     * Suffix-0 style cycle starts at 934.
     */
    @StyleRes
    public static final int a0 = 934;

    @StyleRes
    public static final int b0 = 935;

    @StyleRes
    public static final int c0 = 936;

    @StyleRes
    public static final int d0 = 937;

    @StyleRes
    public static final int e0 = 938;

    @StyleRes
    public static final int f0 = 939;

    @StyleRes
    public static final int g0 = 940;

    @StyleRes
    public static final int h0 = 941;

    @StyleRes
    public static final int i0 = 942;

    @StyleRes
    public static final int j0 = 943;

    @StyleRes
    public static final int k0 = 944;

    @StyleRes
    public static final int l0 = 945;

    @StyleRes
    public static final int m0 = 946;

    @StyleRes
    public static final int n0 = 947;

    @StyleRes
    public static final int o0 = 948;

    @StyleRes
    public static final int p0 = 949;

    @StyleRes
    public static final int q0 = 950;

    @StyleRes
    public static final int r0 = 951;

    @StyleRes
    public static final int s0 = 952;

    @StyleRes
    public static final int t0 = 953;

    @StyleRes
    public static final int u0 = 954;

    @StyleRes
    public static final int v0 = 955;

    @StyleRes
    public static final int w0 = 956;

    @StyleRes
    public static final int x0 = 957;

    @StyleRes
    public static final int y0 = 958;

    @StyleRes
    public static final int z0 = 959;

    @StyleRes
    public static final int A0 = 960;

    @StyleRes
    public static final int B0 = 961;

    @StyleRes
    public static final int C0 = 962;

    @StyleRes
    public static final int D0 = 963;

    @StyleRes
    public static final int E0 = 964;

    @StyleRes
    public static final int F0 = 965;

    @StyleRes
    public static final int G0 = 966;

    @StyleRes
    public static final int H0 = 967;

    @StyleRes
    public static final int I0 = 968;

    @StyleRes
    public static final int J0 = 969;

    @StyleRes
    public static final int K0 = 970;

    @StyleRes
    public static final int L0 = 971;

    @StyleRes
    public static final int M0 = 972;

    @StyleRes
    public static final int N0 = 973;

    @StyleRes
    public static final int O0 = 974;

    @StyleRes
    public static final int P0 = 975;

    @StyleRes
    public static final int Q0 = 976;

    @StyleRes
    public static final int R0 = 977;

    @StyleRes
    public static final int S0 = 978;

    @StyleRes
    public static final int T0 = 979;

    @StyleRes
    public static final int U0 = 980;

    @StyleRes
    public static final int V0 = 981;

    @StyleRes
    public static final int W0 = 982;

    @StyleRes
    public static final int X0 = 983;

    @StyleRes
    public static final int Y0 = 984;

    @StyleRes
    public static final int Z0 = 985;

    /**
     * Suffix-1 style cycle starts at 934 + 52 = 986.
     */
    @StyleRes
    public static final int a1 = 986;

    @StyleRes
    public static final int b1 = 987;

    @StyleRes
    public static final int c1 = 988;

    @StyleRes
    public static final int d1 = 989;

    @StyleRes
    public static final int e1 = 990;

    @StyleRes
    public static final int f1 = 991;

    @StyleRes
    public static final int g1 = 992;

    @StyleRes
    public static final int h1 = 993;

    @StyleRes
    public static final int i1 = 994;

    @StyleRes
    public static final int j1 = 995;

    @StyleRes
    public static final int k1 = 996;

    @StyleRes
    public static final int l1 = 997;

    @StyleRes
    public static final int m1 = 998;

    @StyleRes
    public static final int n1 = 999;

    @StyleRes
    public static final int o1 = 1000;

    @StyleRes
    public static final int p1 = 1001;

    @StyleRes
    public static final int q1 = 1002;

    @StyleRes
    public static final int r1 = 1003;

    @StyleRes
    public static final int s1 = 1004;

    @StyleRes
    public static final int t1 = 1005;

    @StyleRes
    public static final int u1 = 1006;

    @StyleRes
    public static final int v1 = 1007;

    @StyleRes
    public static final int w1 = 1008;

    @StyleRes
    public static final int x1 = 1009;

    @StyleRes
    public static final int y1 = 1010;

    @StyleRes
    public static final int z1 = 1011;

    @StyleRes
    public static final int A1 = 1012;

    @StyleRes
    public static final int B1 = 1013;

    @StyleRes
    public static final int C1 = 1014;

    @StyleRes
    public static final int D1 = 1015;

    @StyleRes
    public static final int E1 = 1016;

    @StyleRes
    public static final int F1 = 1017;

    @StyleRes
    public static final int G1 = 1018;

    @StyleRes
    public static final int H1 = 1019;

    @StyleRes
    public static final int I1 = 1020;

    @StyleRes
    public static final int J1 = 1021;

    @StyleRes
    public static final int K1 = 1022;

    @StyleRes
    public static final int L1 = 1023;

    @StyleRes
    public static final int M1 = 1024;

    @StyleRes
    public static final int N1 = 1025;

    @StyleRes
    public static final int O1 = 1026;

    @StyleRes
    public static final int P1 = 1027;

    @StyleRes
    public static final int Q1 = 1028;

    @StyleRes
    public static final int R1 = 1029;

    @StyleRes
    public static final int S1 = 1030;

    @StyleRes
    public static final int T1 = 1031;

    @StyleRes
    public static final int U1 = 1032;

    @StyleRes
    public static final int V1 = 1033;

    @StyleRes
    public static final int W1 = 1034;

    @StyleRes
    public static final int X1 = 1035;

    @StyleRes
    public static final int Y1 = 1036;

    @StyleRes
    public static final int Z1 = 1037;

    /**
     * Suffix-2 style cycle starts at 986 + 52 = 1038.
     */
    @StyleRes
    public static final int a2 = 1038;

    @StyleRes
    public static final int b2 = 1039;

    @StyleRes
    public static final int c2 = 1040;

    @StyleRes
    public static final int d2 = 1041;

    @StyleRes
    public static final int e2 = 1042;

    @StyleRes
    public static final int f2 = 1043;

    @StyleRes
    public static final int g2 = 1044;

    @StyleRes
    public static final int h2 = 1045;

    @StyleRes
    public static final int i2 = 1046;

    @StyleRes
    public static final int j2 = 1047;

    @StyleRes
    public static final int k2 = 1048;

    @StyleRes
    public static final int l2 = 1049;

    @StyleRes
    public static final int m2 = 1050;

    @StyleRes
    public static final int n2 = 1051;

    @StyleRes
    public static final int o2 = 1052;

    @StyleRes
    public static final int p2 = 1053;

    @StyleRes
    public static final int q2 = 1054;

    @StyleRes
    public static final int r2 = 1055;

    @StyleRes
    public static final int s2 = 1056;

    @StyleRes
    public static final int t2 = 1057;

    @StyleRes
    public static final int u2 = 1058;

    @StyleRes
    public static final int v2 = 1059;

    @StyleRes
    public static final int w2 = 1060;

    @StyleRes
    public static final int x2 = 1061;

    @StyleRes
    public static final int y2 = 1062;

    @StyleRes
    public static final int z2 = 1063;

    @StyleRes
    public static final int A2 = 1064;

    @StyleRes
    public static final int B2 = 1065;

    @StyleRes
    public static final int C2 = 1066;

    @StyleRes
    public static final int D2 = 1067;

    @StyleRes
    public static final int E2 = 1068;

    @StyleRes
    public static final int F2 = 1069;

    @StyleRes
    public static final int G2 = 1070;

    @StyleRes
    public static final int H2 = 1071;

    @StyleRes
    public static final int I2 = 1072;

    @StyleRes
    public static final int J2 = 1073;

    @StyleRes
    public static final int K2 = 1074;

    @StyleRes
    public static final int L2 = 1075;

    @StyleRes
    public static final int M2 = 1076;

    @StyleRes
    public static final int N2 = 1077;

    @StyleRes
    public static final int O2 = 1078;

    @StyleRes
    public static final int P2 = 1079;

    @StyleRes
    public static final int Q2 = 1080;

    @StyleRes
    public static final int R2 = 1081;

    @StyleRes
    public static final int S2 = 1082;

    @StyleRes
    public static final int T2 = 1083;

    @StyleRes
    public static final int U2 = 1084;

    @StyleRes
    public static final int V2 = 1085;

    @StyleRes
    public static final int W2 = 1086;

    @StyleRes
    public static final int X2 = 1087;

    @StyleRes
    public static final int Y2 = 1088;

    @StyleRes
    public static final int Z2 = 1089;

    /**
     * Suffix-3 style cycle starts at 1038 + 52 = 1090.
     */
    @StyleRes
    public static final int a3 = 1090;

    @StyleRes
    public static final int b3 = 1091;

    @StyleRes
    public static final int c3 = 1092;

    @StyleRes
    public static final int d3 = 1093;

    @StyleRes
    public static final int e3 = 1094;

    @StyleRes
    public static final int f3 = 1095;

    @StyleRes
    public static final int g3 = 1096;

    @StyleRes
    public static final int h3 = 1097;

    @StyleRes
    public static final int i3 = 1098;

    @StyleRes
    public static final int j3 = 1099;

    @StyleRes
    public static final int k3 = 1100;

    @StyleRes
    public static final int l3 = 1101;

    @StyleRes
    public static final int m3 = 1102;

    @StyleRes
    public static final int n3 = 1103;

    @StyleRes
    public static final int o3 = 1104;

    @StyleRes
    public static final int p3 = 1105;

    @StyleRes
    public static final int q3 = 1106;

    @StyleRes
    public static final int r3 = 1107;

    @StyleRes
    public static final int s3 = 1108;

    @StyleRes
    public static final int t3 = 1109;

    @StyleRes
    public static final int u3 = 1110;

    @StyleRes
    public static final int v3 = 1111;

    @StyleRes
    public static final int w3 = 1112;

    @StyleRes
    public static final int x3 = 1113;

    @StyleRes
    public static final int y3 = 1114;

    @StyleRes
    public static final int z3 = 1115;

    @StyleRes
    public static final int A3 = 1116;

    @StyleRes
    public static final int B3 = 1117;

    @StyleRes
    public static final int C3 = 1118;

    @StyleRes
    public static final int D3 = 1119;

    @StyleRes
    public static final int E3 = 1120;

    @StyleRes
    public static final int F3 = 1121;

    @StyleRes
    public static final int G3 = 1122;

    @StyleRes
    public static final int H3 = 1123;

    @StyleRes
    public static final int I3 = 1124;

    @StyleRes
    public static final int J3 = 1125;

    @StyleRes
    public static final int K3 = 1126;

    @StyleRes
    public static final int L3 = 1127;

    @StyleRes
    public static final int M3 = 1128;

    @StyleRes
    public static final int N3 = 1129;

    @StyleRes
    public static final int O3 = 1130;

    @StyleRes
    public static final int P3 = 1131;

    @StyleRes
    public static final int Q3 = 1132;

    @StyleRes
    public static final int R3 = 1133;

    @StyleRes
    public static final int S3 = 1134;

    @StyleRes
    public static final int T3 = 1135;

    @StyleRes
    public static final int U3 = 1136;

    @StyleRes
    public static final int V3 = 1137;

    @StyleRes
    public static final int W3 = 1138;

    @StyleRes
    public static final int X3 = 1139;

    @StyleRes
    public static final int Y3 = 1140;

    @StyleRes
    public static final int Z3 = 1141;

    /**
     * Suffix-4 style cycle starts at 1090 + 52 = 1142.
     */
    @StyleRes
    public static final int a4 = 1142;

    @StyleRes
    public static final int b4 = 1143;

    @StyleRes
    public static final int c4 = 1144;

    @StyleRes
    public static final int d4 = 1145;

    @StyleRes
    public static final int e4 = 1146;

    @StyleRes
    public static final int f4 = 1147;

    @StyleRes
    public static final int g4 = 1148;

    @StyleRes
    public static final int h4 = 1149;

    @StyleRes
    public static final int i4 = 1150;

    @StyleRes
    public static final int j4 = 1151;

    @StyleRes
    public static final int k4 = 1152;

    @StyleRes
    public static final int l4 = 1153;

    @StyleRes
    public static final int m4 = 1154;

    @StyleRes
    public static final int n4 = 1155;

    @StyleRes
    public static final int o4 = 1156;

    @StyleRes
    public static final int p4 = 1157;

    @StyleRes
    public static final int q4 = 1158;

    @StyleRes
    public static final int r4 = 1159;

    @StyleRes
    public static final int s4 = 1160;

    @StyleRes
    public static final int t4 = 1161;

    @StyleRes
    public static final int u4 = 1162;

    @StyleRes
    public static final int v4 = 1163;

    @StyleRes
    public static final int w4 = 1164;

    @StyleRes
    public static final int x4 = 1165;

    @StyleRes
    public static final int y4 = 1166;

    @StyleRes
    public static final int z4 = 1167;

    @StyleRes
    public static final int A4 = 1168;

    @StyleRes
    public static final int B4 = 1169;

    @StyleRes
    public static final int C4 = 1170;

    @StyleRes
    public static final int D4 = 1171;

    @StyleRes
    public static final int E4 = 1172;

    @StyleRes
    public static final int F4 = 1173;

    @StyleRes
    public static final int G4 = 1174;

    @StyleRes
    public static final int H4 = 1175;

    @StyleRes
    public static final int I4 = 1176;

    @StyleRes
    public static final int J4 = 1177;

    @StyleRes
    public static final int K4 = 1178;

    @StyleRes
    public static final int L4 = 1179;

    @StyleRes
    public static final int M4 = 1180;

    @StyleRes
    public static final int N4 = 1181;

    @StyleRes
    public static final int O4 = 1182;

    @StyleRes
    public static final int P4 = 1183;

    @StyleRes
    public static final int Q4 = 1184;

    @StyleRes
    public static final int R4 = 1185;

    @StyleRes
    public static final int S4 = 1186;

    @StyleRes
    public static final int T4 = 1187;

    @StyleRes
    public static final int U4 = 1188;

    @StyleRes
    public static final int V4 = 1189;

    @StyleRes
    public static final int W4 = 1190;

    @StyleRes
    public static final int X4 = 1191;

    @StyleRes
    public static final int Y4 = 1192;

    @StyleRes
    public static final int Z4 = 1193;

    /**
     * Suffix-5 style cycle starts at 1142 + 52 = 1194. It runs only to Q5.
     */
    @StyleRes
    public static final int a5 = 1194;

    @StyleRes
    public static final int b5 = 1195;

    @StyleRes
    public static final int c5 = 1196;

    @StyleRes
    public static final int d5 = 1197;

    @StyleRes
    public static final int e5 = 1198;

    @StyleRes
    public static final int f5 = 1199;

    @StyleRes
    public static final int g5 = 1200;

    @StyleRes
    public static final int h5 = 1201;

    @StyleRes
    public static final int i5 = 1202;

    @StyleRes
    public static final int j5 = 1203;

    @StyleRes
    public static final int k5 = 1204;

    @StyleRes
    public static final int l5 = 1205;

    @StyleRes
    public static final int m5 = 1206;

    @StyleRes
    public static final int n5 = 1207;

    @StyleRes
    public static final int o5 = 1208;

    @StyleRes
    public static final int p5 = 1209;

    @StyleRes
    public static final int q5 = 1210;

    @StyleRes
    public static final int r5 = 1211;

    @StyleRes
    public static final int s5 = 1212;

    @StyleRes
    public static final int t5 = 1213;

    @StyleRes
    public static final int u5 = 1214;

    @StyleRes
    public static final int v5 = 1215;

    @StyleRes
    public static final int w5 = 1216;

    @StyleRes
    public static final int x5 = 1217;

    @StyleRes
    public static final int y5 = 1218;

    @StyleRes
    public static final int z5 = 1219;

    @StyleRes
    public static final int A5 = 1220;

    @StyleRes
    public static final int B5 = 1221;

    @StyleRes
    public static final int C5 = 1222;

    @StyleRes
    public static final int D5 = 1223;

    @StyleRes
    public static final int E5 = 1224;

    @StyleRes
    public static final int F5 = 1225;

    @StyleRes
    public static final int G5 = 1226;

    @StyleRes
    public static final int H5 = 1227;

    @StyleRes
    public static final int I5 = 1228;

    @StyleRes
    public static final int J5 = 1229;

    @StyleRes
    public static final int K5 = 1230;

    @StyleRes
    public static final int L5 = 1231;

    @StyleRes
    public static final int M5 = 1232;

    @StyleRes
    public static final int N5 = 1233;

    @StyleRes
    public static final int O5 = 1234;

    @StyleRes
    public static final int P5 = 1235;

    /**
     * Last style constant. Q is index 42, so Q5 is 1194 + 42 = 1236, and StyleableIds continues at
     * 1237.
     */
    @StyleRes
    public static final int Q5 = 1236;
  }

  public static final class StyleableIds {
    /**
     * Styleable base, 1237, one past the last style value, 1236.
     */
    @StyleableRes
    public static final int a = 1237;

    @StyleableRes
    public static final int b = 1238;

    @StyleableRes
    public static final int c = 1239;

    @StyleableRes
    public static final int d = 1240;

    @StyleableRes
    public static final int e = 1241;

    @StyleableRes
    public static final int f = 1242;

    @StyleableRes
    public static final int g = 1243;

    @StyleableRes
    public static final int h = 1244;

    @StyleableRes
    public static final int i = 1245;

    @StyleableRes
    public static final int j = 1246;

    @StyleableRes
    public static final int k = 1247;

    @StyleableRes
    public static final int l = 1248;

    @StyleableRes
    public static final int m = 1249;

    @StyleableRes
    public static final int n = 1250;

    @StyleableRes
    public static final int o = 1251;

    @StyleableRes
    public static final int p = 1252;

    @StyleableRes
    public static final int q = 1253;

    @StyleableRes
    public static final int r = 1254;

    @StyleableRes
    public static final int s = 1255;

    @StyleableRes
    public static final int t = 1256;

    @StyleableRes
    public static final int u = 1257;

    @StyleableRes
    public static final int v = 1258;

    @StyleableRes
    public static final int w = 1259;

    @StyleableRes
    public static final int x = 1260;

    @StyleableRes
    public static final int y = 1261;

    @StyleableRes
    public static final int z = 1262;

    @StyleableRes
    public static final int A = 1263;

    @StyleableRes
    public static final int B = 1264;

    @StyleableRes
    public static final int C = 1265;

    @StyleableRes
    public static final int D = 1266;

    @StyleableRes
    public static final int E = 1267;

    @StyleableRes
    public static final int F = 1268;

    @StyleableRes
    public static final int G = 1269;

    @StyleableRes
    public static final int H = 1270;

    @StyleableRes
    public static final int I = 1271;

    @StyleableRes
    public static final int J = 1272;

    @StyleableRes
    public static final int K = 1273;

    @StyleableRes
    public static final int L = 1274;

    @StyleableRes
    public static final int M = 1275;

    @StyleableRes
    public static final int N = 1276;

    @StyleableRes
    public static final int O = 1277;

    @StyleableRes
    public static final int P = 1278;

    @StyleableRes
    public static final int Q = 1279;

    @StyleableRes
    public static final int R = 1280;

    @StyleableRes
    public static final int S = 1281;

    @StyleableRes
    public static final int T = 1282;

    @StyleableRes
    public static final int U = 1283;

    @StyleableRes
    public static final int V = 1284;

    @StyleableRes
    public static final int W = 1285;

    @StyleableRes
    public static final int X = 1286;

    @StyleableRes
    public static final int Y = 1287;

    /**
     * Ends the unsuffixed styleable cycle: 1237 + 51 = 1288.
     */
    @StyleableRes
    public static final int Z = 1288;

    /**
     * Suffix-0 styleable cycle starts at 1289.
     */
    @StyleableRes
    public static final int a0 = 1289;

    @StyleableRes
    public static final int b0 = 1290;

    @StyleableRes
    public static final int c0 = 1291;

    @StyleableRes
    public static final int d0 = 1292;

    @StyleableRes
    public static final int e0 = 1293;

    @StyleableRes
    public static final int f0 = 1294;

    @StyleableRes
    public static final int g0 = 1295;

    @StyleableRes
    public static final int h0 = 1296;

    @StyleableRes
    public static final int i0 = 1297;

    @StyleableRes
    public static final int j0 = 1298;

    @StyleableRes
    public static final int k0 = 1299;

    @StyleableRes
    public static final int l0 = 1300;

    @StyleableRes
    public static final int m0 = 1301;

    @StyleableRes
    public static final int n0 = 1302;

    @StyleableRes
    public static final int o0 = 1303;

    @StyleableRes
    public static final int p0 = 1304;

    @StyleableRes
    public static final int q0 = 1305;

    @StyleableRes
    public static final int r0 = 1306;

    @StyleableRes
    public static final int s0 = 1307;

    @StyleableRes
    public static final int t0 = 1308;

    @StyleableRes
    public static final int u0 = 1309;

    @StyleableRes
    public static final int v0 = 1310;

    @StyleableRes
    public static final int w0 = 1311;

    @StyleableRes
    public static final int x0 = 1312;

    @StyleableRes
    public static final int y0 = 1313;

    @StyleableRes
    public static final int z0 = 1314;

    @StyleableRes
    public static final int A0 = 1315;

    @StyleableRes
    public static final int B0 = 1316;

    @StyleableRes
    public static final int C0 = 1317;

    @StyleableRes
    public static final int D0 = 1318;

    @StyleableRes
    public static final int E0 = 1319;

    @StyleableRes
    public static final int F0 = 1320;

    @StyleableRes
    public static final int G0 = 1321;

    @StyleableRes
    public static final int H0 = 1322;

    @StyleableRes
    public static final int I0 = 1323;

    @StyleableRes
    public static final int J0 = 1324;

    @StyleableRes
    public static final int K0 = 1325;

    @StyleableRes
    public static final int L0 = 1326;

    @StyleableRes
    public static final int M0 = 1327;

    @StyleableRes
    public static final int N0 = 1328;

    @StyleableRes
    public static final int O0 = 1329;

    @StyleableRes
    public static final int P0 = 1330;

    @StyleableRes
    public static final int Q0 = 1331;

    @StyleableRes
    public static final int R0 = 1332;

    @StyleableRes
    public static final int S0 = 1333;

    @StyleableRes
    public static final int T0 = 1334;

    @StyleableRes
    public static final int U0 = 1335;

    @StyleableRes
    public static final int V0 = 1336;

    @StyleableRes
    public static final int W0 = 1337;

    @StyleableRes
    public static final int X0 = 1338;

    @StyleableRes
    public static final int Y0 = 1339;

    @StyleableRes
    public static final int Z0 = 1340;

    /**
     * Suffix-1 styleable cycle starts at 1289 + 52 = 1341.
     */
    @StyleableRes
    public static final int a1 = 1341;

    @StyleableRes
    public static final int b1 = 1342;

    @StyleableRes
    public static final int c1 = 1343;

    @StyleableRes
    public static final int d1 = 1344;

    @StyleableRes
    public static final int e1 = 1345;

    @StyleableRes
    public static final int f1 = 1346;

    @StyleableRes
    public static final int g1 = 1347;

    @StyleableRes
    public static final int h1 = 1348;

    @StyleableRes
    public static final int i1 = 1349;

    @StyleableRes
    public static final int j1 = 1350;

    @StyleableRes
    public static final int k1 = 1351;

    @StyleableRes
    public static final int l1 = 1352;

    @StyleableRes
    public static final int m1 = 1353;

    @StyleableRes
    public static final int n1 = 1354;

    @StyleableRes
    public static final int o1 = 1355;

    @StyleableRes
    public static final int p1 = 1356;

    @StyleableRes
    public static final int q1 = 1357;

    @StyleableRes
    public static final int r1 = 1358;

    @StyleableRes
    public static final int s1 = 1359;

    @StyleableRes
    public static final int t1 = 1360;

    @StyleableRes
    public static final int u1 = 1361;

    @StyleableRes
    public static final int v1 = 1362;

    @StyleableRes
    public static final int w1 = 1363;

    @StyleableRes
    public static final int x1 = 1364;

    @StyleableRes
    public static final int y1 = 1365;

    @StyleableRes
    public static final int z1 = 1366;

    @StyleableRes
    public static final int A1 = 1367;

    @StyleableRes
    public static final int B1 = 1368;

    @StyleableRes
    public static final int C1 = 1369;

    @StyleableRes
    public static final int D1 = 1370;

    @StyleableRes
    public static final int E1 = 1371;

    @StyleableRes
    public static final int F1 = 1372;

    @StyleableRes
    public static final int G1 = 1373;

    @StyleableRes
    public static final int H1 = 1374;

    @StyleableRes
    public static final int I1 = 1375;

    @StyleableRes
    public static final int J1 = 1376;

    @StyleableRes
    public static final int K1 = 1377;

    @StyleableRes
    public static final int L1 = 1378;

    @StyleableRes
    public static final int M1 = 1379;

    @StyleableRes
    public static final int N1 = 1380;

    @StyleableRes
    public static final int O1 = 1381;

    @StyleableRes
    public static final int P1 = 1382;

    @StyleableRes
    public static final int Q1 = 1383;

    @StyleableRes
    public static final int R1 = 1384;

    @StyleableRes
    public static final int S1 = 1385;

    @StyleableRes
    public static final int T1 = 1386;

    @StyleableRes
    public static final int U1 = 1387;

    @StyleableRes
    public static final int V1 = 1388;

    @StyleableRes
    public static final int W1 = 1389;

    @StyleableRes
    public static final int X1 = 1390;

    @StyleableRes
    public static final int Y1 = 1391;

    @StyleableRes
    public static final int Z1 = 1392;

    /**
     * Suffix-2 styleable cycle starts at 1341 + 52 = 1393.
     */
    @StyleableRes
    public static final int a2 = 1393;

    @StyleableRes
    public static final int b2 = 1394;

    @StyleableRes
    public static final int c2 = 1395;

    @StyleableRes
    public static final int d2 = 1396;

    @StyleableRes
    public static final int e2 = 1397;

    @StyleableRes
    public static final int f2 = 1398;

    @StyleableRes
    public static final int g2 = 1399;

    @StyleableRes
    public static final int h2 = 1400;

    @StyleableRes
    public static final int i2 = 1401;

    @StyleableRes
    public static final int j2 = 1402;

    @StyleableRes
    public static final int k2 = 1403;

    @StyleableRes
    public static final int l2 = 1404;

    @StyleableRes
    public static final int m2 = 1405;

    @StyleableRes
    public static final int n2 = 1406;

    @StyleableRes
    public static final int o2 = 1407;

    @StyleableRes
    public static final int p2 = 1408;

    @StyleableRes
    public static final int q2 = 1409;

    @StyleableRes
    public static final int r2 = 1410;

    @StyleableRes
    public static final int s2 = 1411;

    @StyleableRes
    public static final int t2 = 1412;

    @StyleableRes
    public static final int u2 = 1413;

    @StyleableRes
    public static final int v2 = 1414;

    @StyleableRes
    public static final int w2 = 1415;

    @StyleableRes
    public static final int x2 = 1416;

    @StyleableRes
    public static final int y2 = 1417;

    @StyleableRes
    public static final int z2 = 1418;

    @StyleableRes
    public static final int A2 = 1419;

    @StyleableRes
    public static final int B2 = 1420;

    @StyleableRes
    public static final int C2 = 1421;

    @StyleableRes
    public static final int D2 = 1422;

    @StyleableRes
    public static final int E2 = 1423;

    @StyleableRes
    public static final int F2 = 1424;

    @StyleableRes
    public static final int G2 = 1425;

    @StyleableRes
    public static final int H2 = 1426;

    @StyleableRes
    public static final int I2 = 1427;

    @StyleableRes
    public static final int J2 = 1428;

    @StyleableRes
    public static final int K2 = 1429;

    @StyleableRes
    public static final int L2 = 1430;

    @StyleableRes
    public static final int M2 = 1431;

    @StyleableRes
    public static final int N2 = 1432;

    @StyleableRes
    public static final int O2 = 1433;

    @StyleableRes
    public static final int P2 = 1434;

    @StyleableRes
    public static final int Q2 = 1435;

    @StyleableRes
    public static final int R2 = 1436;

    @StyleableRes
    public static final int S2 = 1437;

    @StyleableRes
    public static final int T2 = 1438;

    @StyleableRes
    public static final int U2 = 1439;

    @StyleableRes
    public static final int V2 = 1440;

    @StyleableRes
    public static final int W2 = 1441;

    @StyleableRes
    public static final int X2 = 1442;

    @StyleableRes
    public static final int Y2 = 1443;

    @StyleableRes
    public static final int Z2 = 1444;

    /**
     * Suffix-3 styleable cycle starts at 1393 + 52 = 1445.
     */
    @StyleableRes
    public static final int a3 = 1445;

    @StyleableRes
    public static final int b3 = 1446;

    @StyleableRes
    public static final int c3 = 1447;

    @StyleableRes
    public static final int d3 = 1448;

    @StyleableRes
    public static final int e3 = 1449;

    @StyleableRes
    public static final int f3 = 1450;

    @StyleableRes
    public static final int g3 = 1451;

    @StyleableRes
    public static final int h3 = 1452;

    @StyleableRes
    public static final int i3 = 1453;

    @StyleableRes
    public static final int j3 = 1454;

    @StyleableRes
    public static final int k3 = 1455;

    @StyleableRes
    public static final int l3 = 1456;

    @StyleableRes
    public static final int m3 = 1457;

    @StyleableRes
    public static final int n3 = 1458;

    @StyleableRes
    public static final int o3 = 1459;

    @StyleableRes
    public static final int p3 = 1460;

    @StyleableRes
    public static final int q3 = 1461;

    @StyleableRes
    public static final int r3 = 1462;

    @StyleableRes
    public static final int s3 = 1463;

    @StyleableRes
    public static final int t3 = 1464;

    @StyleableRes
    public static final int u3 = 1465;

    @StyleableRes
    public static final int v3 = 1466;

    @StyleableRes
    public static final int w3 = 1467;

    @StyleableRes
    public static final int x3 = 1468;

    @StyleableRes
    public static final int y3 = 1469;

    @StyleableRes
    public static final int z3 = 1470;

    @StyleableRes
    public static final int A3 = 1471;

    @StyleableRes
    public static final int B3 = 1472;

    @StyleableRes
    public static final int C3 = 1473;

    @StyleableRes
    public static final int D3 = 1474;

    @StyleableRes
    public static final int E3 = 1475;

    @StyleableRes
    public static final int F3 = 1476;

    @StyleableRes
    public static final int G3 = 1477;

    @StyleableRes
    public static final int H3 = 1478;

    @StyleableRes
    public static final int I3 = 1479;

    @StyleableRes
    public static final int J3 = 1480;

    @StyleableRes
    public static final int K3 = 1481;

    @StyleableRes
    public static final int L3 = 1482;

    @StyleableRes
    public static final int M3 = 1483;

    @StyleableRes
    public static final int N3 = 1484;

    @StyleableRes
    public static final int O3 = 1485;

    @StyleableRes
    public static final int P3 = 1486;

    @StyleableRes
    public static final int Q3 = 1487;

    @StyleableRes
    public static final int R3 = 1488;

    @StyleableRes
    public static final int S3 = 1489;

    @StyleableRes
    public static final int T3 = 1490;

    @StyleableRes
    public static final int U3 = 1491;

    @StyleableRes
    public static final int V3 = 1492;

    @StyleableRes
    public static final int W3 = 1493;

    @StyleableRes
    public static final int X3 = 1494;

    @StyleableRes
    public static final int Y3 = 1495;

    @StyleableRes
    public static final int Z3 = 1496;

    /**
     * Suffix-4 styleable cycle starts at 1445 + 52 = 1497.
     */
    @StyleableRes
    public static final int a4 = 1497;

    @StyleableRes
    public static final int b4 = 1498;

    @StyleableRes
    public static final int c4 = 1499;

    @StyleableRes
    public static final int d4 = 1500;

    @StyleableRes
    public static final int e4 = 1501;

    @StyleableRes
    public static final int f4 = 1502;

    @StyleableRes
    public static final int g4 = 1503;

    @StyleableRes
    public static final int h4 = 1504;

    @StyleableRes
    public static final int i4 = 1505;

    @StyleableRes
    public static final int j4 = 1506;

    @StyleableRes
    public static final int k4 = 1507;

    @StyleableRes
    public static final int l4 = 1508;

    @StyleableRes
    public static final int m4 = 1509;

    @StyleableRes
    public static final int n4 = 1510;

    @StyleableRes
    public static final int o4 = 1511;

    @StyleableRes
    public static final int p4 = 1512;

    @StyleableRes
    public static final int q4 = 1513;

    @StyleableRes
    public static final int r4 = 1514;

    @StyleableRes
    public static final int s4 = 1515;

    @StyleableRes
    public static final int t4 = 1516;

    @StyleableRes
    public static final int u4 = 1517;

    @StyleableRes
    public static final int v4 = 1518;

    @StyleableRes
    public static final int w4 = 1519;

    @StyleableRes
    public static final int x4 = 1520;

    @StyleableRes
    public static final int y4 = 1521;

    @StyleableRes
    public static final int z4 = 1522;

    @StyleableRes
    public static final int A4 = 1523;

    @StyleableRes
    public static final int B4 = 1524;

    @StyleableRes
    public static final int C4 = 1525;

    @StyleableRes
    public static final int D4 = 1526;

    @StyleableRes
    public static final int E4 = 1527;

    @StyleableRes
    public static final int F4 = 1528;

    @StyleableRes
    public static final int G4 = 1529;

    @StyleableRes
    public static final int H4 = 1530;

    @StyleableRes
    public static final int I4 = 1531;

    @StyleableRes
    public static final int J4 = 1532;

    @StyleableRes
    public static final int K4 = 1533;

    @StyleableRes
    public static final int L4 = 1534;

    @StyleableRes
    public static final int M4 = 1535;

    @StyleableRes
    public static final int N4 = 1536;

    @StyleableRes
    public static final int O4 = 1537;

    @StyleableRes
    public static final int P4 = 1538;

    @StyleableRes
    public static final int Q4 = 1539;

    @StyleableRes
    public static final int R4 = 1540;

    @StyleableRes
    public static final int S4 = 1541;

    @StyleableRes
    public static final int T4 = 1542;

    @StyleableRes
    public static final int U4 = 1543;

    @StyleableRes
    public static final int V4 = 1544;

    @StyleableRes
    public static final int W4 = 1545;

    @StyleableRes
    public static final int X4 = 1546;

    @StyleableRes
    public static final int Y4 = 1547;

    @StyleableRes
    public static final int Z4 = 1548;

    /**
     * Suffix-5 styleable cycle starts at 1497 + 52 = 1549.
     */
    @StyleableRes
    public static final int a5 = 1549;

    @StyleableRes
    public static final int b5 = 1550;

    @StyleableRes
    public static final int c5 = 1551;

    @StyleableRes
    public static final int d5 = 1552;

    @StyleableRes
    public static final int e5 = 1553;

    @StyleableRes
    public static final int f5 = 1554;

    @StyleableRes
    public static final int g5 = 1555;

    @StyleableRes
    public static final int h5 = 1556;

    @StyleableRes
    public static final int i5 = 1557;

    @StyleableRes
    public static final int j5 = 1558;

    @StyleableRes
    public static final int k5 = 1559;

    @StyleableRes
    public static final int l5 = 1560;

    @StyleableRes
    public static final int m5 = 1561;

    @StyleableRes
    public static final int n5 = 1562;

    @StyleableRes
    public static final int o5 = 1563;

    @StyleableRes
    public static final int p5 = 1564;

    @StyleableRes
    public static final int q5 = 1565;

    @StyleableRes
    public static final int r5 = 1566;

    @StyleableRes
    public static final int s5 = 1567;

    @StyleableRes
    public static final int t5 = 1568;

    @StyleableRes
    public static final int u5 = 1569;

    @StyleableRes
    public static final int v5 = 1570;

    @StyleableRes
    public static final int w5 = 1571;

    @StyleableRes
    public static final int x5 = 1572;

    @StyleableRes
    public static final int y5 = 1573;

    @StyleableRes
    public static final int z5 = 1574;

    @StyleableRes
    public static final int A5 = 1575;

    @StyleableRes
    public static final int B5 = 1576;

    @StyleableRes
    public static final int C5 = 1577;

    @StyleableRes
    public static final int D5 = 1578;

    @StyleableRes
    public static final int E5 = 1579;

    @StyleableRes
    public static final int F5 = 1580;

    @StyleableRes
    public static final int G5 = 1581;

    @StyleableRes
    public static final int H5 = 1582;

    @StyleableRes
    public static final int I5 = 1583;

    @StyleableRes
    public static final int J5 = 1584;

    @StyleableRes
    public static final int K5 = 1585;

    @StyleableRes
    public static final int L5 = 1586;

    @StyleableRes
    public static final int M5 = 1587;

    @StyleableRes
    public static final int N5 = 1588;

    @StyleableRes
    public static final int O5 = 1589;

    @StyleableRes
    public static final int P5 = 1590;

    @StyleableRes
    public static final int Q5 = 1591;

    @StyleableRes
    public static final int R5 = 1592;

    @StyleableRes
    public static final int S5 = 1593;

    @StyleableRes
    public static final int T5 = 1594;

    @StyleableRes
    public static final int U5 = 1595;

    @StyleableRes
    public static final int V5 = 1596;

    @StyleableRes
    public static final int W5 = 1597;

    @StyleableRes
    public static final int X5 = 1598;

    @StyleableRes
    public static final int Y5 = 1599;

    @StyleableRes
    public static final int Z5 = 1600;

    /**
     * Suffix-6 styleable cycle starts at 1549 + 52 = 1601. k6 further on, at index 10, is 1611.
     */
    @StyleableRes
    public static final int a6 = 1601;

    @StyleableRes
    public static final int b6 = 1602;

    @StyleableRes
    public static final int c6 = 1603;

    @StyleableRes
    public static final int d6 = 1604;

    @StyleableRes
    public static final int e6 = 1605;

    @StyleableRes
    public static final int f6 = 1606;

    @StyleableRes
    public static final int g6 = 1607;

    @StyleableRes
    public static final int h6 = 1608;

    @StyleableRes
    public static final int i6 = 1609;

    @StyleableRes
    public static final int j6 = 1610;

    @StyleableRes
    public static final int k6 = 1611;

    @StyleableRes
    public static final int l6 = 1612;

    @StyleableRes
    public static final int m6 = 1613;

    @StyleableRes
    public static final int n6 = 1614;

    @StyleableRes
    public static final int o6 = 1615;

    @StyleableRes
    public static final int p6 = 1616;

    @StyleableRes
    public static final int q6 = 1617;

    @StyleableRes
    public static final int r6 = 1618;

    @StyleableRes
    public static final int s6 = 1619;

    @StyleableRes
    public static final int t6 = 1620;

    @StyleableRes
    public static final int u6 = 1621;

    @StyleableRes
    public static final int v6 = 1622;

    @StyleableRes
    public static final int w6 = 1623;

    @StyleableRes
    public static final int x6 = 1624;

    @StyleableRes
    public static final int y6 = 1625;

    @StyleableRes
    public static final int z6 = 1626;

    @StyleableRes
    public static final int A6 = 1627;

    @StyleableRes
    public static final int B6 = 1628;

    @StyleableRes
    public static final int C6 = 1629;

    @StyleableRes
    public static final int D6 = 1630;

    @StyleableRes
    public static final int E6 = 1631;

    @StyleableRes
    public static final int F6 = 1632;

    @StyleableRes
    public static final int G6 = 1633;

    @StyleableRes
    public static final int H6 = 1634;

    @StyleableRes
    public static final int I6 = 1635;

    @StyleableRes
    public static final int J6 = 1636;

    @StyleableRes
    public static final int K6 = 1637;

    @StyleableRes
    public static final int L6 = 1638;

    @StyleableRes
    public static final int M6 = 1639;

    @StyleableRes
    public static final int N6 = 1640;

    @StyleableRes
    public static final int O6 = 1641;

    @StyleableRes
    public static final int P6 = 1642;

    @StyleableRes
    public static final int Q6 = 1643;

    @StyleableRes
    public static final int R6 = 1644;

    @StyleableRes
    public static final int S6 = 1645;

    @StyleableRes
    public static final int T6 = 1646;

    @StyleableRes
    public static final int U6 = 1647;

    @StyleableRes
    public static final int V6 = 1648;

    @StyleableRes
    public static final int W6 = 1649;

    @StyleableRes
    public static final int X6 = 1650;

    @StyleableRes
    public static final int Y6 = 1651;

    @StyleableRes
    public static final int Z6 = 1652;

    /**
     * Suffix-7 styleable cycle starts at 1601 + 52 = 1653. It runs only to r7.
     */
    @StyleableRes
    public static final int a7 = 1653;

    @StyleableRes
    public static final int b7 = 1654;

    @StyleableRes
    public static final int c7 = 1655;

    @StyleableRes
    public static final int d7 = 1656;

    @StyleableRes
    public static final int e7 = 1657;

    @StyleableRes
    public static final int f7 = 1658;

    @StyleableRes
    public static final int g7 = 1659;

    @StyleableRes
    public static final int h7 = 1660;

    @StyleableRes
    public static final int i7 = 1661;

    @StyleableRes
    public static final int j7 = 1662;

    @StyleableRes
    public static final int k7 = 1663;

    @StyleableRes
    public static final int l7 = 1664;

    @StyleableRes
    public static final int m7 = 1665;

    @StyleableRes
    public static final int n7 = 1666;

    @StyleableRes
    public static final int o7 = 1667;

    @StyleableRes
    public static final int p7 = 1668;

    @StyleableRes
    public static final int q7 = 1669;

    /**
     * Highest value in the file. r is index 17, so r7 is 1653 + 17 = 1670. Any constant added
     * after it would take 1671 to keep the numbering gap-free and unique.
     */
    @StyleableRes
    public static final int r7 = 1670;
  }
}
