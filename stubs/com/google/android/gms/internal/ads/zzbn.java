// Stand-in for the state class of Google Mobile Ads (not served here): one 64-bit lane word per
// field that unnamed.BitslicedCipher, BitslicePermutation and StateTransform read and rewrite.
package com.google.android.gms.internal.ads;

public class zzbn {
    public long A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P;
    public long Q, R, S, T, U, V, W, X, Y, Z, a, aA, aB, aC, aD, aE;
    public long aF, aG, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU;
    public long aV, aW, aX, aY, aZ, aa, ab, ac, ad, ae, af, ag, ah, ai, aj, ak;
    public long al, am, an, ao, ap, aq, ar, as, at, au, av, aw, ax, ay, az, b;
    public long bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP;
    public long bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd, be, bf;
    public long bg, bh, bi, bj, bk, bl, bm, bn, bo, bp, bq, br, bs, bt, bu, bv;
    public long bw, bx, by, bz, c, ca, cb, cc, cd, ce, cf, cg, ch, ci, d, e;
    public long f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u;
    public long v, w, x, y, z;
}
