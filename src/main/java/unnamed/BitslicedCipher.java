/*
 * Runs one fixed sequence of bitwise AND, OR, XOR and NOT gates over the fields of a single state
 * object, so every bit position of those fields is computed as an independent lane with no carries
 * between lanes. The object is supplied at construction and kept for the instance's lifetime.
 * processBlock reads and rewrites its fields in place, and everything it produces stays in that
 * object for whoever else holds it. Many fields are updated by XOR into their own prior value, so
 * results depend on what the state held on entry, and a second call starts from what the first one
 * left. Statement order matters throughout, because a small set of scratch fields is overwritten
 * and reused many times within one call.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbn;

/**
 * Keeps no data of its own apart from the state reference, so two instances built around the same
 * object act on exactly the same fields and see each other's updates.
 */
public final class BitslicedCipher implements BlockCipherCore {
  /**
   * Set once by the private constructor and never reassigned; the object itself is mutated on
   * every processBlock call, and that is where all outputs of this class end up.
   */
  private final zzbn state;

  /**
   * The only place the state reference is assigned; it stores the reference itself, so later
   * changes made through it are visible to the caller that passed the object in.
   */
  private BitslicedCipher(zzbn state) {
    this.state = state;
  }

  /**
   * Public way to build an instance; all setup happens in the private constructor it delegates to.
   */
  public BitslicedCipher(zzbn state, CipherAccessTag tag) {
    this(state);
  }

  // One bitsliced round: a fixed network of AND/OR/XOR/NOT gates over the shared state's fields.
  @Override
  public final void processBlock(byte[] in, byte[] out) {
    // Every gate works lane by lane: (~T) & D keeps a bit of D only where T is 0. With T=1100 and
    // D=1010 in four lanes, bo gets 0010, which the next step folds into bT by XOR.
    state.bo = (~state.T) & (state.D);
    state.bT = (state.bo) ^ (state.bT);
    // bo is reused immediately because its first value has just been consumed by bT; moving this
    // assignment earlier would feed the wrong value into bT. This overwrite-after-use pattern
    // repeats for most fields in the method.
    state.bo = (state.ab) | (state.T);
    state.bo = (state.aZ) ^ (state.bo);
    state.aK = (state.T) ^ (state.D);
    state.bL = (state.aK) ^ (state.ab);
    state.az = (~state.ab) & (state.aK);
    state.bJ = (state.T) & (state.D);
    // Together with the next step this leaves bK equal to bJ & ab, because bJ ^ (bJ & ~ab) clears
    // the bits of bJ where ab is 0. With bJ=1010 and ab=0110, (~ab) & bJ is 1000 and the XOR
    // yields 0010.
    state.bK = (~state.ab) & (state.bJ);
    state.bK = (state.bJ) ^ (state.bK);
    state.cd = (state.ab) | (state.bJ);
    state.cd = (state.aZ) ^ (state.cd);
    state.bi = (state.ab) | (state.bJ);
    // Since bJ holds T & D at this point, (~bJ) & D equals D with T's bits removed, the same lanes
    // the first gate produced; it is rebuilt here because bo no longer holds that value.
    state.ba = (~state.bJ) & (state.D);
    state.ap = (state.ab) | (state.ba);
    state.ap = (state.aZ) ^ (state.ap);
    state.ci = (~state.ab) & (state.bJ);
    state.ci = (state.T) ^ (state.ci);
    state.bz = (~state.ab) & (state.bJ);
    state.bz = (state.D) ^ (state.bz);
    state.aE = (~state.I) & (state.aE);
    state.aE = (state.aV) ^ (state.aE);
    state.au = (state.I) | (state.au);
    state.au = (state.aW) ^ (state.au);
    state.au = (~state.au) & (state.Y);
    state.au = (state.aE) ^ (state.au);
    // h absorbs this chain by XOR, so its new value depends on what it held on entry; a second,
    // much longer chain is XORed into h again near the end of the method.
    state.h = (state.au) ^ (state.h);
    // au is free again once folded into h. It now starts a chain in which each result is XORed
    // into the next field (au into bD, bD into av, av into aH) and the last one into z.
    state.au = (state.A) & (state.I);
    state.au = (state.c) ^ (state.au);
    state.bD = (state.au) ^ (state.bD);
    state.av = (state.bD) ^ (state.av);
    state.aH = (state.av) ^ (state.aH);
    state.z = (state.aH) ^ (state.z);
    // From here on, every gate that reads z sees its updated value, not the one held on entry.
    state.aH = (~state.z) & (state.r);
    state.av = (state.z) | (state.r);
    // (z | r) ^ r keeps the bits of z where r is 0: with z=1100 and r=1010, z | r is 1110 and XOR
    // with r gives 0100. The next two steps take the complement of that, keep only H's lanes, then
    // drop the lanes set in j.
    state.bD = (state.z) | (state.r);
    state.bD = (state.r) ^ (state.bD);
    state.bD = (~state.bD) & (state.H);
    state.bD = (~state.j) & (state.bD);
    state.bc = (state.z) | (state.bc);
    state.bn = (~state.I) & (state.bn);
    state.bn = (state.bZ) ^ (state.bn);
    state.bC = (state.bn) ^ (state.bC);
    // af gets its first update here, and the gates that follow combine the new af with P, H and d.
    // af is overwritten again near the end from a separate chain, so these gates never see that
    // later value.
    state.af = (state.bC) ^ (state.af);
    state.bC = (state.af) & (state.P);
    state.bR = (state.bC) ^ (state.bR);
    state.bR = (state.bR) | (state.d);
    state.bR = (state.af) ^ (state.bR);
    state.bn = (state.H) & (state.bC);
    state.bn = (state.bC) ^ (state.bn);
    state.aY = (state.bn) ^ (state.aY);
    state.aY = (state.z) | (state.aY);
    // bn changes role, its earlier value having gone into aY two steps up. Because bC is af & P
    // here, (~bC) & P reduces to P & ~af; with P=1100 and af=1010 it gives 0100.
    state.bn = (~state.bC) & (state.P);
    // bZ and au start from the same expression, H with bn's lanes removed, but diverge at once: au
    // is narrowed by d on the next step, while bZ waits to be combined with ao further down.
    state.bZ = (~state.bn) & (state.H);
    state.au = (~state.bn) & (state.H);
    state.au = (~state.au) & (state.d);
    state.aE = (state.bn) ^ (state.H);
    state.aW = (~state.af) & (state.P);
    state.aW = (state.H) & (state.aW);
    state.aV = (~state.aW) & (state.d);
    state.bp = (state.af) ^ (state.bp);
    state.aw = (state.bp) | (state.d);
    state.aw = (state.z) | (state.aw);
    state.aw = (state.bp) ^ (state.aw);
    state.aw = (state.X) | (state.aw);
    state.bp = (state.H) & (state.af);
    state.ae = (~state.d) & (state.bp);
    state.bu = (~state.P) & (state.af);
    state.bY = (state.bu) ^ (state.bY);
    state.bu = (state.d) & (state.bY);
    state.bu = (state.z) | (state.bu);
    state.bI = (state.af) | (state.P);
    state.ao = (state.bI) ^ (state.ao);
    state.au = (state.ao) ^ (state.au);
    state.aY = (state.au) ^ (state.aY);
    state.aV = (state.bI) ^ (state.aV);
    state.aV = (~state.z) & (state.aV);
    state.au = (~state.af) & (state.d);
    // ao, the lanes where af and P differ, feeds several branches below (aD, bN, bZ, bu, bO); each
    // reads this same ao, since ao is not reassigned later in the method.
    state.ao = (state.af) ^ (state.P);
    state.aD = (state.H) & (state.ao);
    state.aD = (state.bn) ^ (state.aD);
    state.aD = (~state.aD) & (state.d);
    state.aD = (state.bp) ^ (state.aD);
    state.aD = (~state.z) & (state.aD);
    state.aD = (state.ae) ^ (state.aD);
    state.aD = (state.X) | (state.aD);
    state.aD = (state.aY) ^ (state.aD);
    // bb is folded with the finished aD chain here, and this new value is read much later as a
    // mask in several gates of the A section.
    state.bb = (state.aD) ^ (state.bb);
    // bN ends with a plain XOR of d, so it is ao ^ bN flipped in every lane where d is set.
    state.bN = (state.ao) ^ (state.bN);
    state.bN = (state.bN) ^ (state.d);
    state.bZ = (state.ao) ^ (state.bZ);
    state.bZ = (~state.d) & (state.bZ);
    state.bZ = (state.aE) ^ (state.bZ);
    state.bc = (state.bZ) ^ (state.bc);
    state.bZ = (state.d) & (state.ao);
    state.bZ = (state.aE) ^ (state.bZ);
    state.aV = (state.bZ) ^ (state.aV);
    state.bZ = (state.H) & (state.ao);
    state.bZ = (state.bC) ^ (state.bZ);
    state.bZ = (state.bZ) | (state.d);
    state.bZ = (state.bY) ^ (state.bZ);
    state.bu = (state.bZ) ^ (state.bu);
    state.bu = (~state.X) & (state.bu);
    state.bu = (state.bc) ^ (state.bu);
    // a is updated by XOR with the bu chain; later gates in the y and G section read this new a in
    // many (a | x) and (~a) & x terms.
    state.a = (state.bu) ^ (state.a);
    state.bu = (~state.ao) & (state.H);
    state.bu = (state.bI) ^ (state.bu);
    state.bu = (state.bu) | (state.d);
    state.bu = (state.aW) ^ (state.bu);
    state.bu = (~state.z) & (state.bu);
    state.bu = (state.bN) ^ (state.bu);
    state.aw = (state.bu) ^ (state.aw);
    state.o = (state.aw) ^ (state.o);
    state.bO = (state.ao) ^ (state.bO);
    state.au = (state.bO) ^ (state.au);
    state.au = (state.z) | (state.au);
    state.au = (state.bR) ^ (state.au);
    state.au = (state.au) | (state.X);
    state.au = (state.aV) ^ (state.au);
    // K is XORed with the result of the longest chain so far, built from bO, bR and aV; the
    // updated K is read at once together with g, and later in many (~K) & x masks.
    state.K = (state.au) ^ (state.K);
    state.au = (state.g) | (state.K);
    // Begins a chain that starts from bA, s and the incoming ah and ends in W; after that, several
    // fields are rebuilt as (~x) & W, which keeps W's bits only where x is 0.
    state.ah = (state.bA) | (state.ah);
    state.ah = (state.s) ^ (state.ah);
    state.W = (state.ah) ^ (state.W);
    // Keeps the bits of as only in lanes where the updated W is set, before the result is folded
    // with bt.
    state.as = (state.as) & (state.W);
    state.as = (state.bt) ^ (state.as);
    state.bU = (~state.bU) & (state.W);
    state.bU = (state.bs) ^ (state.bU);
    state.bU = (~state.aI) & (state.bU);
    state.bB = (~state.bB) & (state.W);
    state.bB = (state.bX) ^ (state.bB);
    state.aP = (~state.aP) & (state.W);
    state.aP = (state.bk) ^ (state.aP);
    state.aP = (state.aI) | (state.aP);
    state.aP = (state.as) ^ (state.aP);
    // L gets its first update. Almost every gate until the next section reads it, and L is XORed
    // again near the end of the method, so only gates before that point see this value.
    state.L = (state.aP) ^ (state.L);
    state.aP = (state.L) | (state.aZ);
    state.aP = (state.cb) ^ (state.aP);
    state.aP = (~state.aP) & (state.h);
    // bL, started at the top as T ^ D ^ ab, now also absorbs L.
    state.bL = (state.bL) ^ (state.L);
    state.cb = (~state.bQ) & (state.L);
    state.cb = (state.bK) ^ (state.cb);
    state.as = (state.cb) & (state.h);
    state.as = (state.cb) ^ (state.as);
    state.as = (~state.as) & (state.aj);
    state.bi = (state.L) | (state.bi);
    state.bi = (state.az) ^ (state.bi);
    state.bi = (state.h) & (state.bi);
    state.cd = (~state.L) & (state.cd);
    state.cd = (state.aL) ^ (state.cd);
    state.cd = (~state.cd) & (state.h);
    // bo still holds aZ ^ (ab | T) from the top of the method; it is inverted and restricted to
    // L's lanes before being folded with bQ.
    state.bo = (~state.bo) & (state.L);
    state.bo = (state.bQ) ^ (state.bo);
    state.cd = (state.bo) ^ (state.cd);
    state.cc = (~state.L) & (state.cc);
    state.cc = (state.ab) ^ (state.cc);
    state.aP = (state.cc) ^ (state.aP);
    state.aP = (state.aj) & (state.aP);
    state.bK = (~state.L) & (state.bK);
    state.bK = (state.bJ) ^ (state.bK);
    state.bK = (~state.bK) & (state.h);
    state.bK = (state.bL) ^ (state.bK);
    state.aP = (state.bK) ^ (state.aP);
    state.c = (state.aP) ^ (state.c);
    // aP, bK and cc all start equal to bF | c and are reshaped differently later, so they need
    // separate fields. The pair below gives bo = c & ~bF: with c=1100 and bF=1010, c | bF is 1110
    // and XOR with bF leaves 0100.
    state.aP = (state.bF) | (state.c);
    state.bK = (state.bF) | (state.c);
    state.bL = (~state.c) & (state.bF);
    state.cc = (state.bF) | (state.c);
    state.bo = (state.c) | (state.bF);
    state.bo = (state.bF) ^ (state.bo);
    // aZ was an input above; from here it is reused as scratch, so gates after this point never
    // see its value on entry.
    state.aZ = (state.L) | (state.aZ);
    state.aZ = (state.bT) ^ (state.aZ);
    state.ap = (state.L) | (state.ap);
    state.ap = (state.bQ) ^ (state.ap);
    state.bi = (state.ap) ^ (state.bi);
    state.ap = (~state.L) & (state.v);
    state.bQ = (~state.L) & (state.bQ);
    state.bQ = (state.ci) ^ (state.bQ);
    state.ci = (state.L) | (state.f);
    // bT and aL start as the same value, v & (L | f), and are reshaped independently; bT's
    // previous value was last read when aZ was formed just above.
    state.bT = (state.v) & (state.ci);
    state.aL = (state.v) & (state.ci);
    state.ci = (~state.f) & (state.ci);
    state.bT = (state.ci) ^ (state.bT);
    state.bT = (~state.bT) & (state.D);
    state.ci = (~state.L) & (state.v);
    state.cb = (state.v) & (state.L);
    state.bk = (~state.L) & (state.f);
    state.aL = (state.bk) ^ (state.aL);
    state.aX = (state.aL) ^ (state.aX);
    state.aX = (state.aG) & (state.aX);
    state.bk = (state.v) & (state.bk);
    state.bk = (state.f) ^ (state.bk);
    state.aL = (state.L) & (state.f);
    state.cb = (state.aL) ^ (state.cb);
    state.cb = (~state.cb) & (state.D);
    state.cb = (state.bk) ^ (state.cb);
    state.bX = (state.v) & (state.aL);
    state.bX = (~state.bX) & (state.D);
    state.bX = (state.bq) ^ (state.bX);
    state.aX = (state.bX) ^ (state.aX);
    // bX must be taken from aX before the next step overwrites aX with br & aX; with the two
    // swapped, bX would be (br & aX) | br, which is just br.
    state.bX = (state.aX) | (state.br);
    state.aX = (state.br) & (state.aX);
    state.bq = (~state.aL) & (state.v);
    state.bq = (~state.bq) & (state.D);
    state.bs = (~state.aL) & (state.v);
    state.bs = (state.L) ^ (state.bs);
    state.aS = (state.bs) ^ (state.aS);
    state.aS = (~state.aS) & (state.aG);
    state.ci = (state.aL) ^ (state.ci);
    state.bs = (state.D) & (state.ci);
    state.bs = (state.bk) ^ (state.bs);
    state.bs = (~state.bs) & (state.aG);
    state.ci = (state.D) & (state.ci);
    state.aL = (~state.aL) & (state.f);
    state.ap = (state.aL) ^ (state.ap);
    state.ci = (state.ap) ^ (state.ci);
    state.ci = (~state.ci) & (state.aG);
    state.ci = (state.cb) ^ (state.ci);
    state.aL = (~state.aL) & (state.v);
    state.aL = (state.L) ^ (state.aL);
    state.bT = (state.aL) ^ (state.bT);
    state.aS = (state.bT) ^ (state.aS);
    state.bT = (state.aS) | (state.br);
    state.bT = (state.ci) ^ (state.bT);
    state.bT = (state.bT) ^ (state.W);
    state.cc = (~state.cc) & (state.bT);
    state.aS = (state.br) & (state.aS);
    state.aS = (state.ci) ^ (state.aS);
    state.I = (state.aS) ^ (state.I);
    state.aS = (~state.I) & (state.bo);
    state.bq = (state.aL) ^ (state.bq);
    state.bs = (state.bq) ^ (state.bs);
    state.aX = (state.bs) ^ (state.aX);
    state.aa = (state.aX) ^ (state.aa);
    state.bX = (state.bs) ^ (state.bX);
    state.ak = (state.bX) ^ (state.ak);
    // This step and the next give a | ak, because a ^ (ak & ~a) adds only the lanes of ak that a
    // lacks: with a=1100 and ak=1010, (~a) & ak is 0010 and the XOR yields 1110.
    state.bX = (~state.a) & (state.ak);
    state.bX = (state.a) ^ (state.bX);
    state.bs = (state.ak) & (state.a);
    state.aK = (state.L) | (state.aK);
    state.aK = (state.bz) ^ (state.aK);
    state.aK = (~state.aK) & (state.h);
    state.aK = (state.bQ) ^ (state.aK);
    state.as = (state.aK) ^ (state.as);
    state.w = (state.as) ^ (state.w);
    state.aU = (state.L) | (state.aU);
    state.aU = (state.az) ^ (state.aU);
    state.aU = (~state.aU) & (state.h);
    state.aU = (state.ba) ^ (state.aU);
    state.aU = (~state.aU) & (state.aj);
    state.aU = (state.bi) ^ (state.aU);
    state.e = (state.aU) ^ (state.e);
    // After e's update these gates split lanes by the (e, u) pair. bi and as both become u & ~e
    // (u=1100, e=1010 gives 0100), ba and aX become e & ~u, bQ marks lanes where they differ, and
    // bz marks lanes where either is set.
    state.aU = (state.e) & (state.u);
    state.bi = (~state.aU) & (state.u);
    state.ba = (~state.u) & (state.e);
    state.az = (~state.K) & (state.ba);
    state.as = (~state.e) & (state.u);
    state.aK = (state.K) & (state.as);
    state.bQ = (state.e) ^ (state.u);
    state.bz = (state.u) | (state.e);
    state.aX = (~state.u) & (state.bz);
    state.bJ = (state.L) | (state.bJ);
    state.bJ = (state.bj) ^ (state.bJ);
    state.bJ = (state.bJ) & (state.h);
    state.bJ = (state.aZ) ^ (state.bJ);
    state.bJ = (state.bJ) & (state.aj);
    state.bJ = (state.cd) ^ (state.bJ);
    state.q = (state.bJ) ^ (state.q);
    // bd is started here from W and n but is not finished until after the G and C updates, where
    // it is folded with bl to produce the first update of t.
    state.bd = (~state.bd) & (state.W);
    state.bd = (state.n) ^ (state.bd);
    state.bd = (state.aI) | (state.bd);
    state.bh = (state.W) & (state.bh);
    state.bh = (state.bg) ^ (state.bh);
    state.bU = (state.bh) ^ (state.bU);
    // p gets its first update; a second XOR into p follows in the O section, and the gates in
    // between read only this first value.
    state.p = (state.bU) ^ (state.p);
    state.bU = (state.p) ^ (state.N);
    state.bh = (state.bU) & (state.F);
    state.bh = (state.bV) ^ (state.bh);
    state.at = (state.bh) ^ (state.at);
    // bh is p & ~aj. The following pair gives bV = (aj | p) & ~N, since aj | (p & ~aj) equals aj |
    // p: with aj=1100 and p=1010, bh is 0010 and aj | bh is 1110.
    state.bh = (~state.aj) & (state.p);
    state.bV = (state.aj) | (state.bh);
    state.bV = (~state.N) & (state.bV);
    // bh ^ (bh & ~N) leaves bh & N, the lanes of bh where N is set, and that is then masked by F.
    state.bg = (~state.N) & (state.bh);
    state.bg = (state.bh) ^ (state.bg);
    state.bg = (state.bg) & (state.F);
    state.n = (state.bh) ^ (state.N);
    state.n = (state.F) & (state.n);
    state.bh = (state.N) | (state.bh);
    state.bJ = (state.p) ^ (state.aj);
    state.bG = (state.bJ) ^ (state.bG);
    state.cd = (~state.N) & (state.p);
    state.aq = (state.cd) ^ (state.aq);
    state.aq = (~state.x) & (state.aq);
    state.cd = (~state.N) & (state.p);
    state.cd = (state.bJ) ^ (state.cd);
    state.cd = (state.cd) & (state.F);
    state.cd = (state.bV) ^ (state.cd);
    state.cd = (state.x) | (state.cd);
    state.bV = (state.p) | (state.aj);
    state.aZ = (~state.bV) & (state.F);
    state.aZ = (state.bU) ^ (state.aZ);
    state.aB = (state.aZ) ^ (state.aB);
    state.bV = (state.N) | (state.bV);
    state.bV = (state.p) ^ (state.bV);
    state.aZ = (~state.p) & (state.aj);
    state.bU = (~state.aZ) & (state.aj);
    state.bU = (state.N) | (state.bU);
    state.bU = (state.aZ) ^ (state.bU);
    state.bU = (state.F) & (state.bU);
    state.bU = (state.bJ) ^ (state.bU);
    state.ce = (state.bU) ^ (state.ce);
    state.ay = (state.aZ) ^ (state.ay);
    state.ay = (~state.x) & (state.ay);
    state.ay = (state.bg) ^ (state.ay);
    state.ay = (~state.ay) & (state.h);
    state.ay = (state.aB) ^ (state.ay);
    // G is updated, and the gates that follow build q and G combinations (G & ~q, q | G, q ^ G and
    // others) that the y section below reads together with a.
    state.G = (state.ay) ^ (state.G);
    // ay is G & ~q, so the next gate, (~ay) & G, reduces to G & q: with q=1100 and G=1010, ay is
    // 0010 and aB is 1000.
    state.ay = (~state.q) & (state.G);
    state.aB = (~state.ay) & (state.G);
    state.bg = (state.a) | (state.G);
    state.bU = (state.G) & (state.q);
    state.bJ = (state.bU) & (state.a);
    state.bj = (state.q) | (state.G);
    state.bq = (~state.G) & (state.q);
    state.aL = (state.bq) | (state.G);
    state.ci = (state.q) ^ (state.G);
    state.cb = (state.a) | (state.ci);
    state.aZ = (state.N) | (state.aZ);
    state.n = (state.aZ) ^ (state.n);
    state.bM = (state.n) ^ (state.bM);
    state.bM = (state.h) & (state.bM);
    state.bM = (state.ce) ^ (state.bM);
    state.Y = (state.bM) ^ (state.Y);
    state.bM = (state.p) & (state.aj);
    state.bh = (state.bM) ^ (state.bh);
    state.bh = (state.F) | (state.bh);
    state.bh = (state.by) ^ (state.bh);
    state.aQ = (state.bh) ^ (state.aQ);
    state.aQ = (state.aQ) & (state.h);
    state.aQ = (state.at) ^ (state.aQ);
    // C gets its update; together with g and K it seeds the gates of the S section further down,
    // which read this C.
    state.C = (state.aQ) ^ (state.C);
    state.aQ = (state.C) | (state.g);
    state.aQ = (~state.aQ) & (state.K);
    state.at = (state.C) | (state.K);
    state.bh = (state.C) | (state.g);
    state.by = (~state.C) & (state.g);
    state.ce = (~state.K) & (state.by);
    state.by = (~state.K) & (state.by);
    state.n = (~state.C) & (state.g);
    state.bM = (~state.N) & (state.bM);
    state.aZ = (state.bM) & (state.F);
    state.aZ = (state.bG) ^ (state.aZ);
    state.aq = (state.aZ) ^ (state.aq);
    state.aq = (~state.aq) & (state.h);
    state.bM = (~state.bM) & (state.F);
    state.bM = (state.bV) ^ (state.bM);
    state.cd = (state.bM) ^ (state.cd);
    state.aq = (state.cd) ^ (state.aq);
    state.ac = (state.aq) ^ (state.ac);
    state.aq = (~state.a) & (state.ac);
    // W still holds its value from the L section here, so bl is masked by that W before being
    // folded with aR and then into bd.
    state.bl = (~state.bl) & (state.W);
    state.bl = (state.aR) ^ (state.bl);
    state.bd = (state.bl) ^ (state.bd);
    // t gets its first update. The long block down to the update of y branches on it, mostly
    // through (~t) & x, the bits of x where t is 0. t is XORed again later, after this block is
    // finished.
    state.t = (state.bd) ^ (state.t);
    state.bd = (~state.t) & (state.d);
    state.bd = (state.bE) ^ (state.bd);
    state.bd = (~state.l) & (state.bd);
    state.cg = (state.t) | (state.cg);
    state.cg = (state.aN) ^ (state.cg);
    // cg is finished with a plain XOR of l, so it equals l flipped in the lanes where aN ^ (t |
    // cg) is set.
    state.cg = (state.cg) ^ (state.l);
    state.bl = (~state.t) & (state.aO);
    state.bl = (state.bm) ^ (state.bl);
    state.aR = (state.t) | (state.aN);
    state.aR = (state.d) ^ (state.aR);
    state.be = (state.aR) ^ (state.be);
    state.aR = (~state.t) & (state.J);
    state.aR = (state.aO) ^ (state.aR);
    state.aR = (state.aR) & (state.l);
    state.cd = (state.t) | (state.J);
    state.cd = (state.aN) ^ (state.cd);
    state.cd = (state.l) | (state.cd);
    state.bM = (state.t) | (state.J);
    state.bV = (state.bm) ^ (state.t);
    state.bV = (~state.bV) & (state.l);
    state.bV = (state.bM) ^ (state.bV);
    state.bV = (state.af) | (state.bV);
    state.bM = (~state.t) & (state.d);
    state.bM = (state.l) | (state.bM);
    state.aZ = (~state.t) & (state.bE);
    state.aZ = (state.bE) ^ (state.aZ);
    state.bw = (state.aZ) ^ (state.bw);
    state.bw = (state.af) | (state.bw);
    state.bd = (state.aZ) ^ (state.bd);
    state.bd = (state.af) | (state.bd);
    state.aR = (state.aZ) ^ (state.aR);
    state.aR = (~state.af) & (state.aR);
    state.aR = (state.t) ^ (state.aR);
    state.aR = (~state.aR) & (state.B);
    state.cf = (state.aZ) ^ (state.cf);
    state.aZ = (state.l) | (state.t);
    state.bV = (state.aZ) ^ (state.bV);
    state.bV = (~state.bV) & (state.B);
    state.aZ = (~state.t) & (state.bm);
    state.aZ = (state.J) ^ (state.aZ);
    state.aZ = (state.aZ) & (state.l);
    state.aZ = (state.J) ^ (state.aZ);
    state.aZ = (state.af) | (state.aZ);
    state.bG = (state.t) | (state.aN);
    state.bE = (~state.t) & (state.bE);
    state.bE = (state.aO) ^ (state.bE);
    state.ax = (state.bE) ^ (state.ax);
    state.ax = (~state.af) & (state.ax);
    state.ax = (state.cg) ^ (state.ax);
    state.cg = (~state.t) & (state.bv);
    state.cg = (state.d) ^ (state.cg);
    state.cg = (state.cg) & (state.l);
    state.cg = (state.bG) ^ (state.cg);
    state.bw = (state.cg) ^ (state.bw);
    state.bm = (~state.t) & (state.bm);
    state.bm = (state.aN) ^ (state.bm);
    state.aN = (~state.bm) & (state.l);
    state.aN = (state.bl) ^ (state.aN);
    state.aZ = (state.aN) ^ (state.aZ);
    state.bV = (state.aZ) ^ (state.bV);
    state.Q = (state.bV) ^ (state.Q);
    state.bM = (state.bm) ^ (state.bM);
    state.bd = (state.bM) ^ (state.bd);
    state.aR = (state.bd) ^ (state.aR);
    state.M = (state.aR) ^ (state.M);
    state.ch = (state.t) | (state.ch);
    state.ch = (state.bv) ^ (state.ch);
    state.cd = (state.ch) ^ (state.cd);
    state.cd = (~state.af) & (state.cd);
    state.cd = (state.cf) ^ (state.cd);
    state.cd = (~state.cd) & (state.B);
    state.cd = (state.bw) ^ (state.cd);
    // y is updated. The following block combines it with c, bF, bT, G and a, often through (~bF) &
    // x or (~bT) & x masks, to produce fields read in the i section further down.
    state.y = (state.cd) ^ (state.y);
    state.cd = (state.c) | (state.y);
    state.aP = (state.cd) ^ (state.aP);
    state.cc = (state.aP) ^ (state.cc);
    state.cc = (~state.cc) & (state.G);
    state.cd = (state.bF) | (state.cd);
    state.cd = (state.bT) | (state.cd);
    state.aL = (state.y) & (state.aL);
    state.aL = (state.G) ^ (state.aL);
    state.bw = (state.bF) | (state.y);
    state.cf = (state.y) & (state.bq);
    // bv marks the lanes where c and y differ; aR, bd, bM and bm are all built from it before bv
    // is reused.
    state.bv = (state.c) ^ (state.y);
    state.aR = (state.bT) | (state.bv);
    state.bd = (~state.bF) & (state.bv);
    state.bd = (state.c) ^ (state.bd);
    state.bM = (state.bv) ^ (state.bF);
    state.bm = (~state.bF) & (state.bv);
    state.bV = (state.y) & (state.G);
    state.bV = (state.a) | (state.bV);
    state.bV = (state.aL) ^ (state.bV);
    // aL's earlier value has already been consumed by bV, so it can be replaced here with c & ~y.
    state.aL = (~state.y) & (state.c);
    state.aZ = (~state.bF) & (state.aL);
    state.aZ = (~state.bT) & (state.aZ);
    state.cd = (state.aL) ^ (state.cd);
    state.cd = (~state.cd) & (state.G);
    state.aN = (state.aL) | (state.y);
    state.bl = (state.aN) ^ (state.bF);
    state.aZ = (state.bl) ^ (state.aZ);
    state.aL = (~state.bT) & (state.aL);
    state.aL = (state.aP) ^ (state.aL);
    state.aL = (state.G) & (state.aL);
    state.aL = (state.aZ) ^ (state.aL);
    // aZ becomes y & c, the lanes where both are set, complementing aL's c & ~y above.
    state.aZ = (state.y) & (state.c);
    state.aP = (~state.bT) & (state.aZ);
    state.aP = (state.bd) ^ (state.aP);
    state.aP = (~state.aP) & (state.G);
    state.bl = (~state.bF) & (state.aZ);
    state.bl = (state.aZ) ^ (state.bl);
    state.aR = (state.bl) ^ (state.aR);
    state.aR = (~state.aR) & (state.G);
    state.bl = (~state.bT) & (state.bl);
    state.bl = (state.bw) ^ (state.bl);
    state.aP = (state.bl) ^ (state.aP);
    state.aZ = (state.bT) | (state.aZ);
    state.aZ = (state.bM) ^ (state.aZ);
    state.cd = (state.aZ) ^ (state.cd);
    state.aZ = (state.ci) ^ (state.y);
    state.bM = (~state.bq) & (state.y);
    state.bM = (state.bU) ^ (state.bM);
    state.bl = (state.y) & (state.bU);
    state.cb = (state.bl) ^ (state.cb);
    state.bl = (~state.bF) & (state.y);
    state.bK = (state.y) ^ (state.bK);
    state.bw = (~state.bK) & (state.bT);
    state.bw = (state.bd) ^ (state.bw);
    state.aR = (state.bw) ^ (state.aR);
    state.bw = (~state.ci) & (state.y);
    state.bw = (state.ci) ^ (state.bw);
    state.bj = (~state.bj) & (state.y);
    state.bj = (state.bq) ^ (state.bj);
    // bd is y & ~c, and the next gate, (~bd) & y, turns that into y & c: with y=1100 and c=1010,
    // bd is 0100 and cg is 1000.
    state.bd = (~state.c) & (state.y);
    state.cg = (~state.bd) & (state.y);
    state.bG = (state.bF) | (state.cg);
    state.bG = (state.bv) ^ (state.bG);
    state.bG = (~state.bT) & (state.bG);
    state.bG = (state.bK) ^ (state.bG);
    state.cc = (state.bG) ^ (state.cc);
    state.bm = (state.cg) ^ (state.bm);
    state.bl = (state.cg) ^ (state.bl);
    state.cg = (~state.bF) & (state.bd);
    state.cg = (state.bd) ^ (state.cg);
    state.bG = (~state.cg) & (state.G);
    state.bK = (state.bF) | (state.bd);
    state.bK = (state.bd) ^ (state.bK);
    state.bK = (~state.bK) & (state.bT);
    state.bK = (state.bv) ^ (state.bK);
    state.bG = (state.bK) ^ (state.bG);
    state.bK = (state.bT) | (state.bd);
    state.bK = (state.bl) ^ (state.bK);
    state.bK = (state.G) & (state.bK);
    state.bK = (state.cg) ^ (state.bK);
    state.bd = (state.bF) | (state.bd);
    state.bd = (state.aN) ^ (state.bd);
    state.bd = (state.bT) | (state.bd);
    state.bd = (state.bm) ^ (state.bd);
    // bd ends with a plain XOR of G, so the result is flipped in every lane where G is set.
    state.bd = (state.bd) ^ (state.G);
    // ay and aB still hold G & ~q and G & q from the G section, since neither is reassigned in
    // between; here they are combined with y.
    state.bm = (~state.ay) & (state.y);
    state.bm = (state.aB) ^ (state.bm);
    state.aN = (state.a) | (state.bm);
    state.aN = (state.bj) ^ (state.aN);
    state.bm = (state.a) | (state.bm);
    state.bm = (state.ay) ^ (state.bm);
    state.bj = (~state.G) & (state.y);
    state.bj = (state.bq) ^ (state.bj);
    state.bj = (state.a) | (state.bj);
    state.bj = (state.bM) ^ (state.bj);
    state.aB = (~state.aB) & (state.y);
    state.aB = (state.ci) ^ (state.aB);
    state.aB = (state.a) | (state.aB);
    state.aB = (state.cf) ^ (state.aB);
    state.cf = (~state.G) & (state.y);
    state.cf = (state.G) ^ (state.cf);
    state.ci = (~state.a) & (state.cf);
    state.ci = (state.y) ^ (state.ci);
    state.cf = (state.a) | (state.cf);
    state.ay = (state.y) & (state.ay);
    state.ay = (state.G) ^ (state.ay);
    state.cf = (state.ay) ^ (state.cf);
    state.bM = (state.a) | (state.ay);
    state.bM = (state.aZ) ^ (state.bM);
    state.bq = (~state.G) & (state.y);
    state.bq = (state.a) | (state.bq);
    state.bq = (state.bw) ^ (state.bq);
    state.bU = (state.y) & (state.bU);
    state.bU = (state.q) ^ (state.bU);
    state.bU = (state.a) & (state.bU);
    state.bU = (state.aZ) ^ (state.bU);
    state.aJ = (state.ch) ^ (state.aJ);
    state.aJ = (state.af) | (state.aJ);
    state.aJ = (state.be) ^ (state.aJ);
    state.aJ = (state.aJ) & (state.B);
    state.aJ = (state.ax) ^ (state.aJ);
    // S gets its update from the aJ chain, which folds ch, be and ax together with B.
    state.S = (state.aJ) ^ (state.S);
    // These gates split lanes by the (S, g) pair: aJ marks S set with g clear, ax marks g set with
    // S clear, cg below marks both set, and aZ = S ^ g marks the two mixed cases.
    state.aJ = (~state.g) & (state.S);
    state.ax = (~state.S) & (state.g);
    state.be = (~state.C) & (state.ax);
    state.be = (state.ax) ^ (state.be);
    state.be = (~state.K) & (state.be);
    state.ax = (~state.C) & (state.ax);
    state.ax = (state.aJ) ^ (state.ax);
    state.ch = (~state.K) & (state.ax);
    state.ax = (~state.K) & (state.ax);
    state.aZ = (state.S) ^ (state.g);
    state.bw = (~state.C) & (state.aZ);
    state.cg = (state.S) & (state.g);
    state.bl = (~state.cg) & (state.g);
    state.at = (state.bl) ^ (state.at);
    state.bv = (state.C) | (state.bl);
    state.bv = (state.aJ) ^ (state.bv);
    state.bv = (state.bv) ^ (state.K);
    state.bh = (state.bl) ^ (state.bh);
    state.bE = (~state.K) & (state.bh);
    state.ax = (state.bh) ^ (state.ax);
    state.n = (state.cg) ^ (state.n);
    state.ce = (state.n) ^ (state.ce);
    state.aO = (~state.C) & (state.cg);
    state.aO = (~state.K) & (state.aO);
    state.aO = (state.bl) ^ (state.aO);
    state.bl = (state.C) | (state.cg);
    // ap = g | S marks lanes where either is set; bk, bt, ah and aJ are all derived from it before
    // ap is rewritten as C | ap.
    state.ap = (state.g) | (state.S);
    state.bk = (~state.C) & (state.ap);
    state.bt = (state.C) | (state.ap);
    state.bt = (state.ap) ^ (state.bt);
    state.bt = (state.bt) ^ (state.K);
    state.ah = (state.C) | (state.ap);
    state.ah = (state.aJ) ^ (state.ah);
    state.au = (state.ah) ^ (state.au);
    state.ah = (~state.C) & (state.ap);
    state.ah = (state.cg) ^ (state.ah);
    state.ah = (~state.K) & (state.ah);
    state.aJ = (~state.g) & (state.ap);
    state.ch = (state.aJ) ^ (state.ch);
    state.bw = (state.aJ) ^ (state.bw);
    state.by = (state.bw) ^ (state.by);
    state.bw = (~state.bw) & (state.K);
    state.bw = (state.bh) ^ (state.bw);
    state.bh = (state.C) | (state.aJ);
    state.bh = (state.cg) ^ (state.bh);
    state.bE = (state.bh) ^ (state.bE);
    state.bk = (state.aJ) ^ (state.bk);
    state.bk = (state.K) | (state.bk);
    state.bk = (state.n) ^ (state.bk);
    state.ap = (state.C) | (state.ap);
    state.ap = (state.aZ) ^ (state.ap);
    state.ah = (state.ap) ^ (state.ah);
    // W, last set in the L section, is masked with aA and folded with ar, then used to update aI
    // and finally b.
    state.W = (state.aA) & (state.W);
    state.W = (state.ar) ^ (state.W);
    state.aI = (state.W) | (state.aI);
    state.aI = (state.bB) ^ (state.aI);
    state.b = (state.aI) ^ (state.b);
    // After b's update, aI is r & b, and bB becomes H & (z | (r & ~b)); av is also rebuilt from
    // this aI.
    state.aI = (state.r) & (state.b);
    state.bB = (~state.aI) & (state.r);
    state.bB = (state.z) | (state.bB);
    state.bB = (state.H) & (state.bB);
    state.av = (state.aI) ^ (state.av);
    state.av = (~state.av) & (state.H);
    state.bD = (state.av) ^ (state.bD);
    state.bD = (state.al) | (state.bD);
    state.av = (~state.z) & (state.aI);
    state.av = (state.aI) ^ (state.av);
    state.aI = (state.H) & (state.av);
    state.av = (~state.av) & (state.H);
    // W is reused as scratch: it now holds the lanes where b and r differ, and further rewrites
    // below give it other values before the A section reads it again.
    state.W = (state.b) ^ (state.r);
    state.ar = (state.z) | (state.W);
    // (z | W) ^ W is z & ~W, so this pair leaves aA with the lanes of z outside W: z=1100 and
    // W=1010 give 0100, which is then inverted and masked by H.
    state.aA = (state.z) | (state.W);
    state.aA = (state.W) ^ (state.aA);
    state.aA = (~state.aA) & (state.H);
    state.ap = (~state.z) & (state.W);
    state.ap = (state.W) ^ (state.ap);
    state.aI = (state.ap) ^ (state.aI);
    state.bB = (state.ap) ^ (state.bB);
    state.aH = (state.W) ^ (state.aH);
    state.aA = (state.aH) ^ (state.aA);
    state.aA = (state.j) | (state.aA);
    state.aA = (state.bB) ^ (state.aA);
    state.aA = (state.al) | (state.aA);
    // bB must take H & aH before aH is cut down to (~H) & aH on the next line; together the two
    // split aH into its H lanes and its remaining lanes.
    state.bB = (state.H) & (state.aH);
    state.aH = (~state.H) & (state.aH);
    state.W = (state.z) | (state.W);
    state.W = (state.b) ^ (state.W);
    state.ap = (~state.r) & (state.b);
    state.ap = (state.ap) ^ (state.z);
    state.aH = (state.ap) ^ (state.aH);
    state.aZ = (state.z) | (state.b);
    state.aZ = (~state.aZ) & (state.H);
    state.aZ = (state.W) ^ (state.aZ);
    state.aZ = (~state.j) & (state.aZ);
    state.W = (state.b) | (state.r);
    state.n = (state.H) & (state.W);
    state.n = (state.ap) ^ (state.n);
    state.aZ = (state.n) ^ (state.aZ);
    state.W = (~state.r) & (state.W);
    state.bB = (state.W) ^ (state.bB);
    state.bB = (state.j) | (state.bB);
    state.bB = (state.aI) ^ (state.bB);
    state.bB = (state.al) & (state.bB);
    state.an = (state.b) | (state.an);
    state.an = (state.aT) ^ (state.an);
    // ai gets its update and drives the next block, which mixes it with w, aa and the S-section
    // results to update d, x and f in turn.
    state.ai = (state.an) ^ (state.ai);
    state.an = (state.M) | (state.ai);
    state.by = (~state.by) & (state.ai);
    state.by = (state.ax) ^ (state.by);
    state.at = (state.ai) & (state.at);
    state.at = (state.be) ^ (state.at);
    state.at = (state.at) | (state.aa);
    state.be = (~state.w) & (state.ai);
    state.ax = (state.w) | (state.be);
    state.aQ = (~state.aQ) & (state.ai);
    state.aQ = (state.bE) ^ (state.aQ);
    state.bl = (~state.bl) & (state.ai);
    state.bl = (state.ch) ^ (state.bl);
    state.bl = (state.aa) | (state.bl);
    state.ch = (state.w) | (state.ai);
    state.aO = (state.ai) & (state.aO);
    state.aO = (state.bv) ^ (state.aO);
    state.at = (state.aO) ^ (state.at);
    // d is read from early in the method as a mask, so only gates after this point see the updated
    // d; the earlier ones used the value held on entry.
    state.d = (state.at) ^ (state.d);
    state.ah = (~state.ah) & (state.ai);
    state.ah = (state.bw) ^ (state.ah);
    state.bl = (state.ah) ^ (state.bl);
    state.bl = (state.bl) ^ (state.r);
    state.ah = (state.ai) & (state.w);
    state.bw = (~state.ai) & (state.w);
    state.at = (~state.bw) & (state.M);
    state.aO = (~state.bw) & (state.w);
    state.au = (state.ai) & (state.au);
    state.au = (state.bt) ^ (state.au);
    state.au = (state.aa) | (state.au);
    state.au = (state.aQ) ^ (state.au);
    state.x = (state.au) ^ (state.x);
    state.ce = (state.ai) & (state.ce);
    state.ce = (state.bk) ^ (state.ce);
    state.ce = (~state.aa) & (state.ce);
    state.ce = (state.by) ^ (state.ce);
    state.f = (state.ce) ^ (state.f);
    state.ce = (state.ai) ^ (state.w);
    state.bx = (state.b) | (state.bx);
    state.bx = (state.aC) ^ (state.bx);
    // k is updated here; in the A section it masks the bE, am and bt chains.
    state.k = (state.bx) ^ (state.k);
    state.bx = (~state.z) & (state.b);
    state.bx = (state.r) ^ (state.bx);
    state.av = (state.bx) ^ (state.av);
    state.bx = (state.z) | (state.b);
    state.bx = (state.b) ^ (state.bx);
    state.aC = (~state.bx) & (state.H);
    state.aC = (state.ar) ^ (state.aC);
    state.aC = (state.j) | (state.aC);
    state.bH = (state.b) | (state.bH);
    state.bH = (state.bW) ^ (state.bH);
    // i is updated and then used as an AND mask on several fields prepared in the y section (bV,
    // cb, ay, bq, cf, ci, bg) before they update P, B, F and aG.
    state.i = (state.bH) ^ (state.i);
    state.bV = (state.i) & (state.bV);
    state.bV = (state.bm) ^ (state.bV);
    state.bV = (state.ak) & (state.bV);
    state.cb = (state.i) & (state.cb);
    state.cb = (state.aB) ^ (state.cb);
    state.cb = (state.cb) | (state.ak);
    state.ay = (state.i) & (state.ay);
    state.ay = (state.bJ) ^ (state.ay);
    state.ay = (state.ak) | (state.ay);
    state.bq = (state.i) & (state.bq);
    state.bq = (state.aN) ^ (state.bq);
    state.bq = (~state.ak) & (state.bq);
    state.cf = (state.i) & (state.cf);
    state.cf = (state.bj) ^ (state.cf);
    state.ay = (state.cf) ^ (state.ay);
    state.P = (state.ay) ^ (state.P);
    state.ci = (~state.ci) & (state.i);
    state.ci = (state.bM) ^ (state.ci);
    state.cb = (state.ci) ^ (state.cb);
    state.B = (state.cb) ^ (state.B);
    // (~B & f) ^ f leaves f & B: with f=1100 and B=1010, (~B) & f is 0100 and the XOR gives 1000.
    state.cb = (~state.B) & (state.f);
    state.cb = (state.f) ^ (state.cb);
    state.bM = (state.B) | (state.f);
    state.ay = (state.f) ^ (state.B);
    state.cf = (~state.B) & (state.f);
    state.bV = (state.ci) ^ (state.bV);
    state.F = (state.bV) ^ (state.F);
    state.bg = (state.i) & (state.bg);
    state.bg = (state.bU) ^ (state.bg);
    state.bq = (state.bg) ^ (state.bq);
    state.aG = (state.bq) ^ (state.aG);
    state.bq = (state.f) | (state.aG);
    state.bg = (~state.aG) & (state.f);
    // am keeps only lanes where the updated b is clear, is folded with bP, and then goes into ag.
    state.am = (~state.b) & (state.am);
    state.am = (state.bP) ^ (state.am);
    state.ag = (state.am) ^ (state.ag);
    state.am = (state.Q) & (state.ag);
    state.bP = (state.I) ^ (state.ag);
    state.bU = (state.Q) & (state.bP);
    state.bV = (~state.ag) & (state.I);
    state.ci = (state.ag) | (state.bV);
    state.bj = (state.I) | (state.ag);
    state.aN = (~state.I) & (state.ag);
    state.bJ = (~state.aN) & (state.ag);
    state.aB = (~state.aN) & (state.Y);
    state.bm = (~state.z) & (state.b);
    state.bH = (~state.H) & (state.bm);
    state.bH = (state.j) | (state.bH);
    state.bH = (state.aH) ^ (state.bH);
    state.bD = (state.bH) ^ (state.bD);
    // O is updated and immediately gates the second updates of p, L and t; each is a (~x) & O or O
    // & x term folded with a field built in the y section.
    state.O = (state.bD) ^ (state.O);
    state.bK = (~state.bK) & (state.O);
    state.bK = (state.bG) ^ (state.bK);
    state.p = (state.bK) ^ (state.p);
    state.bK = (~state.x) & (state.p);
    state.bG = (state.F) | (state.p);
    state.bD = (state.p) & (state.x);
    state.aL = (~state.aL) & (state.O);
    state.aL = (state.cc) ^ (state.aL);
    state.aL = (state.aL) ^ (state.b);
    state.cc = (state.aL) & (state.bl);
    state.aR = (~state.aR) & (state.O);
    state.aR = (state.bd) ^ (state.aR);
    state.L = (state.aR) ^ (state.L);
    state.aR = (~state.f) & (state.L);
    state.bd = (state.f) | (state.L);
    state.aP = (state.O) & (state.aP);
    state.aP = (state.cd) ^ (state.aP);
    state.t = (state.aP) ^ (state.t);
    state.aP = (~state.B) & (state.t);
    state.cd = (state.B) | (state.t);
    state.bm = (state.H) & (state.bm);
    state.bm = (state.bx) ^ (state.bm);
    state.bm = (state.j) | (state.bm);
    state.bm = (state.av) ^ (state.bm);
    state.bB = (state.bm) ^ (state.bB);
    // A is updated here. The block that follows, down to the second update of h, reads this new A
    // in most of its gates, while the gate near the top of the method used A's value on entry.
    state.A = (state.bB) ^ (state.A);
    state.bB = (~state.bj) & (state.A);
    state.bB = (state.Q) & (state.bB);
    state.av = (~state.ag) & (state.A);
    state.av = (state.Q) | (state.av);
    state.bj = (state.bj) ^ (state.A);
    state.bB = (state.bj) ^ (state.bB);
    state.bx = (state.A) & (state.I);
    state.bx = (state.ag) ^ (state.bx);
    state.bx = (state.Q) & (state.bx);
    state.bH = (~state.aN) & (state.A);
    state.bH = (state.bV) ^ (state.bH);
    state.aH = (state.Q) & (state.bH);
    state.aH = (state.bJ) ^ (state.aH);
    state.bW = (state.A) & (state.ci);
    state.bW = (state.I) ^ (state.bW);
    state.am = (state.bW) ^ (state.am);
    state.am = (state.Y) & (state.am);
    state.bW = (state.bF) | (state.A);
    state.ar = (state.c) | (state.bW);
    state.bW = (state.c) | (state.bW);
    state.bW = (state.A) ^ (state.bW);
    state.by = (~state.I) & (state.A);
    state.by = (state.bP) ^ (state.by);
    state.bk = (state.Q) & (state.by);
    state.by = (~state.Q) & (state.by);
    state.au = (~state.bJ) & (state.A);
    state.au = (state.ag) ^ (state.au);
    state.aQ = (state.A) & (state.bF);
    state.bt = (~state.I) & (state.aQ);
    state.bt = (state.bo) ^ (state.bt);
    state.bt = (~state.bb) & (state.bt);
    state.bv = (~state.c) & (state.aQ);
    state.bE = (state.aQ) ^ (state.c);
    state.bE = (state.bE) | (state.I);
    state.bE = (state.aQ) ^ (state.bE);
    state.bE = (state.bb) | (state.bE);
    state.aT = (~state.aN) & (state.A);
    state.aT = (state.aN) ^ (state.aT);
    state.aT = (~state.Q) & (state.aT);
    state.aT = (state.bH) ^ (state.aT);
    state.aB = (state.aT) ^ (state.aB);
    state.aT = (state.bF) ^ (state.A);
    state.ar = (state.aT) ^ (state.ar);
    state.bH = (state.I) & (state.ar);
    state.bH = (state.bb) | (state.bH);
    state.ar = (~state.ar) & (state.I);
    state.aI = (state.c) | (state.aT);
    state.W = (state.aI) | (state.I);
    state.W = (state.bW) ^ (state.W);
    state.bE = (state.W) ^ (state.bE);
    state.bE = (state.k) & (state.bE);
    state.aI = (~state.I) & (state.aI);
    state.W = (~state.bF) & (state.A);
    state.aS = (state.W) ^ (state.aS);
    state.aS = (~state.bb) & (state.aS);
    state.bW = (state.W) ^ (state.c);
    state.W = (~state.W) & (state.A);
    state.W = (state.c) | (state.W);
    state.W = (state.aQ) ^ (state.W);
    state.W = (~state.W) & (state.I);
    state.W = (state.aT) ^ (state.W);
    state.n = (state.A) & (state.aN);
    state.n = (state.aN) ^ (state.n);
    state.n = (~state.n) & (state.Q);
    state.n = (state.bj) ^ (state.n);
    state.am = (state.n) ^ (state.am);
    state.n = (~state.I) & (state.A);
    state.n = (state.ag) ^ (state.n);
    state.by = (state.n) ^ (state.by);
    state.by = (~state.by) & (state.Y);
    state.bj = (~state.n) & (state.Q);
    state.bj = (state.au) ^ (state.bj);
    state.bj = (state.Y) & (state.bj);
    state.au = (~state.bP) & (state.A);
    state.au = (state.bP) ^ (state.au);
    state.bU = (state.au) ^ (state.bU);
    state.bU = (~state.bU) & (state.Y);
    state.bU = (state.aH) ^ (state.bU);
    state.bU = (state.e) | (state.bU);
    state.au = (~state.au) & (state.Q);
    state.aH = (~state.bV) & (state.A);
    state.aH = (state.bP) ^ (state.aH);
    state.aH = (state.Q) | (state.aH);
    state.aH = (state.n) ^ (state.aH);
    state.bj = (state.aH) ^ (state.bj);
    state.bU = (state.bj) ^ (state.bU);
    // h receives its second XOR, on top of the one near the top of the method; bG is then masked
    // with the new h.
    state.h = (state.bU) ^ (state.h);
    state.bG = (state.h) & (state.bG);
    state.bU = (~state.I) & (state.A);
    state.bU = (state.bJ) ^ (state.bU);
    state.bJ = (~state.bU) & (state.Q);
    state.bJ = (state.bU) ^ (state.bJ);
    state.bU = (state.A) & (state.ag);
    state.bU = (state.bP) ^ (state.bU);
    state.bP = (state.Q) & (state.bU);
    state.bP = (state.I) ^ (state.bP);
    state.bP = (state.Y) & (state.bP);
    state.bP = (state.bx) ^ (state.bP);
    state.bP = (state.e) | (state.bP);
    state.av = (state.bU) ^ (state.av);
    state.by = (state.av) ^ (state.by);
    state.bP = (state.by) ^ (state.bP);
    state.v = (state.bP) ^ (state.v);
    state.bP = (~state.v) & (state.L);
    // Because bP is L & ~v here, (~bP) & L reduces to L & v: with L=1100 and v=1010, bP is 0100
    // and by becomes 1000.
    state.by = (~state.bP) & (state.L);
    state.bd = (state.bP) ^ (state.bd);
    state.bd = (~state.aG) & (state.bd);
    state.bd = (state.v) ^ (state.bd);
    state.av = (state.f) | (state.bP);
    state.av = (state.L) ^ (state.av);
    state.av = (state.aG) | (state.av);
    state.bU = (state.f) | (state.bP);
    state.bx = (~state.f) & (state.bP);
    state.bj = (~state.L) & (state.v);
    state.aH = (state.f) | (state.bj);
    state.n = (state.f) | (state.bj);
    state.n = (state.by) ^ (state.n);
    state.by = (state.L) | (state.bj);
    state.aH = (state.by) ^ (state.aH);
    state.aH = (state.aG) | (state.aH);
    state.by = (~state.f) & (state.by);
    state.by = (state.v) ^ (state.by);
    state.aH = (state.by) ^ (state.aH);
    state.bj = (~state.f) & (state.bj);
    state.bj = (state.bP) ^ (state.bj);
    state.bg = (state.bj) ^ (state.bg);
    state.bj = (state.L) | (state.v);
    state.aR = (state.bj) ^ (state.aR);
    state.bj = (~state.aR) & (state.aG);
    state.bj = (state.v) ^ (state.bj);
    state.av = (state.aR) ^ (state.av);
    state.aR = (state.v) ^ (state.f);
    state.bP = (state.aR) | (state.aG);
    state.bP = (state.bx) ^ (state.bP);
    state.aR = (state.aR) | (state.aG);
    state.aR = (state.n) ^ (state.aR);
    state.n = (state.v) ^ (state.L);
    state.bU = (state.n) ^ (state.bU);
    state.bq = (state.bU) ^ (state.bq);
    state.bU = (state.A) & (state.ci);
    state.au = (state.bU) ^ (state.au);
    state.au = (state.Y) & (state.au);
    state.au = (state.bB) ^ (state.au);
    state.au = (~state.e) & (state.au);
    state.au = (state.aB) ^ (state.au);
    // af receives its second update; the gates that follow derive af & ~P (au and aB), af & P (bB,
    // bU and by), af & d, and d & (P ^ af) from it.
    state.af = (state.au) ^ (state.af);
    state.au = (~state.P) & (state.af);
    state.aB = (~state.P) & (state.af);
    state.bB = (state.af) & (state.P);
    state.bU = (state.af) & (state.P);
    state.n = (state.af) & (state.d);
    state.bx = (state.P) ^ (state.af);
    state.bx = (state.d) & (state.bx);
    state.by = (state.af) & (state.P);
    state.ci = (state.A) & (state.ci);
    state.ci = (state.bV) ^ (state.ci);
    state.bk = (state.ci) ^ (state.bk);
    state.bk = (~state.bk) & (state.Y);
    state.bk = (state.bJ) ^ (state.bk);
    state.bk = (~state.e) & (state.bk);
    state.bk = (state.am) ^ (state.bk);
    state.V = (state.bk) ^ (state.V);
    state.bk = (~state.A) & (state.bF);
    // bk holds bF & ~A, so bk | A equals A | bF: with A=1100 and bF=1010, bk is 0010 and am
    // becomes 1110.
    state.am = (state.bk) | (state.A);
    state.bJ = (~state.c) & (state.am);
    state.bJ = (state.bF) ^ (state.bJ);
    state.aI = (state.bJ) ^ (state.aI);
    state.bH = (state.aI) ^ (state.bH);
    state.bE = (state.bH) ^ (state.bE);
    // bE is finished with a plain XOR of z, and the four gates below split its lanes against bl:
    // bH and ci both hold bl | bE, while aI and bV both hold bE & ~bl.
    state.bE = (state.bE) ^ (state.z);
    state.bH = (state.bl) | (state.bE);
    state.aI = (~state.bl) & (state.bE);
    state.ci = (state.bl) | (state.bE);
    state.bV = (~state.bl) & (state.bE);
    state.ar = (state.bJ) ^ (state.ar);
    state.am = (~state.c) & (state.am);
    state.am = (~state.I) & (state.am);
    state.am = (state.bv) ^ (state.am);
    state.am = (~state.am) & (state.k);
    state.bL = (state.bk) ^ (state.bL);
    state.bL = (state.bL) | (state.I);
    state.bL = (state.c) ^ (state.bL);
    state.bL = (state.bb) | (state.bL);
    state.bv = (state.c) | (state.bk);
    state.bv = (state.bF) ^ (state.bv);
    state.aN = (state.I) & (state.bv);
    state.aN = (state.bW) ^ (state.aN);
    state.aN = (~state.bb) & (state.aN);
    state.aN = (state.W) ^ (state.aN);
    state.bv = (~state.I) & (state.bv);
    state.bv = (state.aT) ^ (state.bv);
    state.bL = (state.bv) ^ (state.bL);
    state.bv = (~state.c) & (state.bk);
    state.bv = (state.bk) ^ (state.bv);
    state.bv = (state.I) & (state.bv);
    state.bv = (state.bo) ^ (state.bv);
    state.bt = (state.bv) ^ (state.bt);
    state.bt = (~state.bt) & (state.k);
    state.bt = (state.aN) ^ (state.bt);
    // N is updated with the bt chain, which is built from bv, aN and k.
    state.N = (state.bt) ^ (state.N);
    // The closing gates leave N and F combinations in the state: bt and bv both hold N & ~F, aN
    // holds N ^ F, and bo and W both hold N & F. Nothing further in this method reads them.
    state.bt = (~state.F) & (state.N);
    state.aN = (state.F) ^ (state.N);
    state.bv = (~state.F) & (state.N);
    state.bo = (state.N) & (state.F);
    state.W = (state.N) & (state.F);
    // ap is left holding aT ^ (c | bk), the last value this call writes.
    state.ap = (state.c) | (state.bk);
    state.ap = (state.aT) ^ (state.ap);
  }
}
