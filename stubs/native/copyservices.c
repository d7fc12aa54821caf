/*
 * Stand-in for the storage controller behind renroZo.rsCSinterface (the native
 * "copyservices" library of the controller). It is a device, not rebuilt: a plain
 * controller with one machine, two logical subsystems of eight volumes each. It keeps in
 * memory the FlashCopy relationships, PPRC pairs and PPRC paths that the CCWs it accepts
 * set up, per volume and per LSS, drops them on withdraw, terminate, freeze and path
 * removal, and answers the FlashCopy, PPRC, path and fibre port queries from that state.
 * It keeps each LSS's Global Mirror sessions with their member volumes and the master an
 * LSS runs, and answers the asynchronous status, session status and sessions-and-devices
 * queries from them. Every CCW completes at once through the status monitor with no sense
 * data; copies are complete at once, a new PPRC pair reports copy pending for two seconds,
 * then full duplex. A restore reverses the FlashCopy relationship; its background copy
 * takes two seconds, after which a fast reverse restore or a restore that is not
 * persistent ends the relationship.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o libcopyservices.so copyservices.c -lpthread
 * Run the CCW server with -Djava.library.path=<directory of libcopyservices.so>.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <time.h>

#define LSS_COUNT 2
#define VOLUMES_PER_LSS 8
#define QUEUE_SIZE 1024
#define FC_MAX 64
#define PATH_SLOTS 4
#define PORTS_PER_PATH 8
#define RESPONSE_BYTES 512
#define COPY_MILLIS 2000
#define GM_SESSIONS 4

static const long long NODE_WWNN = 0x5005076300C00001LL;
static const int PORTS[] = {0x0000, 0x0001, 0x0002, 0x0003};
#define PORT_COUNT 4

/* PPRC copy states of a volume, as the PPRC query reports them */
#define SIMPLEX 0x00
#define COPY_PENDING 0x01
#define FULL_DUPLEX 0x02
#define SUSPENDED_BY_HOST 0x03
#define SUSPENDED_DUE_FREEZE 0x0A
#define VOLUME_NOT_PRESENT 0x0B

/* Global Mirror master states, as the asynchronous status query reports them */
#define MASTER_RUNNING 1
#define MASTER_PAUSED 2

struct pprc {                      /* the pair a volume belongs to */
    int state, primary, xd;
    long long duplexAt;            /* when a pending copy reports full duplex */
    int peerLss, peerVol, peerSsid;
    unsigned char peerBox[10];     /* sequence number, EBCDIC */
};

struct flash {                     /* a FlashCopy relationship on this machine */
    int used, srcLss, srcVol, tgtLss, tgtVol;
    unsigned char flags;           /* FlashCopy query flag byte of the source side */
    unsigned int established;
    long long copiedAt;            /* when a restore's background copy is done, 0 once done */
    int ends;                      /* the relationship ends when that copy is done */
};

struct gmSession {                 /* a Global Mirror session opened on an LSS */
    int used, id, type;
    int member[VOLUMES_PER_LSS];
};

struct master {                    /* the Global Mirror master an LSS runs; state 0: none */
    int id, type, state, interval, coordination, drain;
    long long paused;              /* when it paused: its last consistency group, seconds */
};

struct path {                      /* PPRC paths from an LSS to one target LSS */
    int used, tgtLss, tgtSsid, count;
    long long tgtWwnn;
    unsigned char tgtBox[10];
    int srcPort[PORTS_PER_PATH], tgtPort[PORTS_PER_PATH];
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t completed = PTHREAD_COND_INITIALIZER;
static int queue[QUEUE_SIZE];
static int head = 0, tail = 0;
static int nextCommandID = 1;
static unsigned char responses[QUEUE_SIZE][RESPONSE_BYTES];

static struct pprc volumes[LSS_COUNT][VOLUMES_PER_LSS];
static struct flash flashes[FC_MAX];
static struct path paths[LSS_COUNT][PATH_SLOTS];
static int frozen[LSS_COUNT];
static struct gmSession gmSessions[LSS_COUNT][GM_SESSIONS];
static struct master masters[LSS_COUNT];

static void setString(JNIEnv *env, jobjectArray array, int index, const char *value)
{
    jstring s = (*env)->NewStringUTF(env, value);
    (*env)->SetObjectArrayElement(env, array, index, s);
    (*env)->DeleteLocalRef(env, s);
}

static void setInt(JNIEnv *env, jintArray array, int index, jint value)
{
    (*env)->SetIntArrayRegion(env, array, index, 1, &value);
}

static long long nowMillis(void)
{
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return (long long) t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

static int ssid(int lss)
{
    return 0x1000 + lss;
}

static int present(int lss, int vol)
{
    return lss >= 0 && lss < LSS_COUNT && vol >= 0 && vol < VOLUMES_PER_LSS;
}

/* the machine's sequence number "12345" as ten EBCDIC digits */
static void ownBox(unsigned char *box)
{
    static const char name[] = "0000012345";
    int i;
    for (i = 0; i < 10; i++)
        box[i] = (unsigned char) (0xF0 + name[i] - '0');
}

static int isOwnBox(const unsigned char *box)
{
    unsigned char own[10];
    ownBox(own);
    return memcmp(box, own, 10) == 0;
}

static int get16(const unsigned char *b)
{
    return (b[0] << 8) | b[1];
}

static long long get64(const unsigned char *b)
{
    long long v = 0;
    int i;
    for (i = 0; i < 8; i++)
        v = (v << 8) | b[i];
    return v;
}

static void put16(unsigned char *b, int v)
{
    b[0] = (unsigned char) (v >> 8);
    b[1] = (unsigned char) v;
}

static void put32(unsigned char *b, unsigned int v)
{
    put16(b, (int) (v >> 16));
    put16(b + 2, (int) (v & 0xFFFF));
}

static void put64(unsigned char *b, long long v)
{
    put32(b, (unsigned int) (v >> 32));
    put32(b + 4, (unsigned int) v);
}

/* ---------------------------------------------------------------- FlashCopy */

static struct flash *findFlash(int srcLss, int srcVol, int tgtLss, int tgtVol)
{
    int i;
    for (i = 0; i < FC_MAX; i++)
        if (flashes[i].used && flashes[i].srcLss == srcLss && flashes[i].srcVol == srcVol
                && flashes[i].tgtLss == tgtLss && flashes[i].tgtVol == tgtVol)
            return &flashes[i];
    return NULL;
}

/* order 0x48: bytes 4-7 source LSS and volume, target LSS and volume; flag bytes 2, 3 and 24.
   A restore (byte 3 0x08; a fast reverse restore adds byte 24 0x04) reverses the relationship
   from the target to the source. */
static void flashEstablish(const unsigned char *c)
{
    int restore = (c[3] & 0x08) != 0, i;
    struct flash *f = restore ? findFlash(c[6], c[7], c[4], c[5]) : NULL;
    if (f == NULL)
        f = findFlash(c[4], c[5], c[6], c[7]);
    for (i = 0; f == NULL && i < FC_MAX; i++)
        if (!flashes[i].used)
            f = &flashes[i];
    if (f == NULL || !present(c[4], c[5]) || !present(c[6], c[7]))
        return;
    f->used = 1;
    f->srcLss = c[4];
    f->srcVol = c[5];
    f->tgtLss = c[6];
    f->tgtVol = c[7];
    f->established = (unsigned int) time(NULL);
    /* full volume; background copy done unless no copy (byte 2 0x08); persistent (byte 3
       0x40); change recording (byte 2 0x01); target write inhibited (byte 3 0x80) */
    f->flags = 0x40 | ((c[2] & 0x08) ? 0 : 0x20) | ((c[3] & 0x40) ? 0x08 : 0)
            | ((c[3] & 0x80) ? 0x04 : 0) | ((c[2] & 0x01) ? 0x01 : 0);
    /* a restore copies in the background (0x10) for two seconds */
    f->copiedAt = restore ? nowMillis() + COPY_MILLIS : 0;
    f->ends = restore && ((c[24] & 0x04) || !(c[3] & 0x40));
    if (restore)
        f->flags = (f->flags & ~0x20) | 0x10;
}

/* ends the restores whose background copy is done, or reports their copy performed */
static void flashCopied(void)
{
    int i;
    for (i = 0; i < FC_MAX; i++) {
        struct flash *f = &flashes[i];
        if (!f->used || f->copiedAt == 0 || nowMillis() < f->copiedAt)
            continue;
        f->copiedAt = 0;
        f->used = !f->ends;
        f->flags = (f->flags & ~0x10) | 0x20;
    }
}

/* order 0x49: withdraw (byte 2 0x40), or start background copy (byte 2 0x04), stop change
   recording (byte 2 0x08) and reset persistence (byte 2 0x01) on the relationship */
static void flashWithdraw(const unsigned char *c)
{
    struct flash *f = findFlash(c[4], c[5], c[6], c[7]);
    if (f == NULL)
        return;
    if (c[2] & 0x40) {
        f->used = 0;
        return;
    }
    if (c[2] & 0x04)
        f->flags |= 0x20;
    if (c[2] & 0x08)
        f->flags &= ~0x01;
    if (c[2] & 0x01)
        f->flags &= ~0x08;
}

/* FlashCopy query: a 16-byte header, then a 40-byte record per relationship of the volume */
static void flashQuery(int lss, int vol, unsigned char *r)
{
    int i, n = 0;
    for (i = 0; i < FC_MAX && 16 + 40 * (n + 1) <= RESPONSE_BYTES; i++) {
        struct flash *f = &flashes[i];
        unsigned char *rec = r + 40 * n;
        int source = f->srcLss == lss && f->srcVol == vol, target = f->tgtLss == lss && f->tgtVol == vol;
        if (!f->used || (!source && !target))
            continue;
        rec[16] = (unsigned char) (source ? f->tgtLss : f->srcLss);
        rec[17] = (unsigned char) (source ? f->tgtVol : f->srcVol);
        rec[18] = f->flags | (source ? 0 : 0x80);
        put16(rec + 24, ssid(f->tgtLss));
        put32(rec + 28, 1024 * 15);        /* tracks of the extent, all left while a restore copies */
        put32(rec + 40, f->copiedAt ? 1024 * 15 : 0);
        put32(rec + 44, f->established);
        if (target)
            r[5] |= 0x08;
        n++;
    }
    if (frozen[lss])
        r[5] |= 0x04;
    put32(r, (unsigned int) n);
    put32(r + 8, (unsigned int) n);
}

/* ---------------------------------------------------------------- PPRC pairs */

static void setPair(int lss, int vol, int state, int primary, int xd, const unsigned char *peerBox,
        int peerLss, int peerVol, int peerSsid)
{
    struct pprc *p = &volumes[lss][vol];
    p->state = state;
    p->primary = primary;
    p->xd = xd;
    p->duplexAt = nowMillis() + COPY_MILLIS;
    p->peerLss = peerLss;
    p->peerVol = peerVol;
    p->peerSsid = peerSsid;
    memcpy(p->peerBox, peerBox, 10);
}

/* the volume's PPRC state; a pending copy reports full duplex once it is done */
static int pairState(int lss, int vol)
{
    struct pprc *p = &volumes[lss][vol];
    if (p->state == COPY_PENDING && nowMillis() >= p->duplexAt)
        p->state = FULL_DUPLEX;
    return p->state;
}

/* does the volume hold the pair with the given peer? */
static int pairedWith(int lss, int vol, const unsigned char *peerBox, int peerLss, int peerVol)
{
    struct pprc *p = &volumes[lss][vol];
    return p->state != SIMPLEX && p->peerLss == peerLss && p->peerVol == peerVol
            && memcmp(p->peerBox, peerBox, 10) == 0;
}

/*
 * The pair orders 0x62 (establish), 0x63 (suspend) and 0x64 (terminate): byte 2 source
 * volume, 3 target volume, 4 source LSS, 6-15 source box, 16-17 source SSID, 18 target LSS,
 * 20-29 target box, 30-31 target SSID. Byte 1 0x40 sends suspend and terminate to the target.
 * Establish byte 32 0x20 is extended distance, byte 33 0x40 failover and 0x20 failback.
 */
static void pairCommand(const unsigned char *c)
{
    int srcVol = c[2], tgtVol = c[3], srcLss = c[4], tgtLss = c[18];
    const unsigned char *srcBox = c + 6, *tgtBox = c + 20;
    int srcHere = isOwnBox(srcBox) && present(srcLss, srcVol);
    int tgtHere = isOwnBox(tgtBox) && present(tgtLss, tgtVol);
    int toTarget = (c[1] & 0x40) != 0;

    if (c[0] == 0x62) {
        if (c[33] & 0x40) {
            /* failover: the volume addressed becomes a suspended primary, its peer stays */
            if (srcHere)
                setPair(srcLss, srcVol, SUSPENDED_BY_HOST, 1, volumes[srcLss][srcVol].xd, tgtBox, tgtLss, tgtVol, get16(c + 30));
            return;
        }
        if (srcHere)
            setPair(srcLss, srcVol, COPY_PENDING, 1, (c[32] & 0x20) != 0, tgtBox, tgtLss, tgtVol, get16(c + 30));
        if (tgtHere)
            setPair(tgtLss, tgtVol, COPY_PENDING, 0, (c[32] & 0x20) != 0, srcBox, srcLss, srcVol, get16(c + 16));
    } else if (c[0] == 0x63) {
        int state = toTarget ? 0x04 : SUSPENDED_BY_HOST;
        if (srcHere && pairedWith(srcLss, srcVol, tgtBox, tgtLss, tgtVol) && !toTarget)
            volumes[srcLss][srcVol].state = state;
        if (tgtHere && pairedWith(tgtLss, tgtVol, srcBox, srcLss, srcVol))
            volumes[tgtLss][tgtVol].state = state;
    } else {
        if (srcHere && pairedWith(srcLss, srcVol, tgtBox, tgtLss, tgtVol) && !toTarget)
            volumes[srcLss][srcVol].state = SIMPLEX;
        if (tgtHere && pairedWith(tgtLss, tgtVol, srcBox, srcLss, srcVol) && !volumes[tgtLss][tgtVol].primary)
            volumes[tgtLss][tgtVol].state = SIMPLEX;
    }
}

/* ---------------------------------------------------------------- paths */

static struct path *findPath(int lss, long long tgtWwnn, int tgtLss)
{
    int i;
    for (i = 0; i < PATH_SLOTS; i++)
        if (paths[lss][i].used && paths[lss][i].tgtWwnn == tgtWwnn && paths[lss][i].tgtLss == tgtLss)
            return &paths[lss][i];
    return NULL;
}

/* order 0x60: byte 2 source LSS, 20-27 target WWNN, 16 target LSS, 28-29 target SSID,
   31 number of paths, 32 + 4i source port and 34 + 4i target port */
static void pathEstablish(const unsigned char *c)
{
    int lss = c[2], i;
    long long wwnn = get64(c + 20);
    struct path *p;
    if (lss >= LSS_COUNT)
        return;
    p = findPath(lss, wwnn, c[16]);
    for (i = 0; p == NULL && i < PATH_SLOTS; i++)
        if (!paths[lss][i].used)
            p = &paths[lss][i];
    if (p == NULL)
        return;
    p->used = 1;
    p->tgtWwnn = wwnn;
    p->tgtLss = c[16];
    p->tgtSsid = get16(c + 28);
    p->count = c[31] < PORTS_PER_PATH ? c[31] : PORTS_PER_PATH;
    for (i = 0; i < p->count; i++) {
        p->srcPort[i] = get16(c + 32 + 4 * i);
        p->tgtPort[i] = get16(c + 34 + 4 * i);
    }
    /* only this machine's sequence number is known for a WWNN */
    if (wwnn == NODE_WWNN)
        ownBox(p->tgtBox);
    else
        memset(p->tgtBox, 0, 10);
}

/* order 0x61: byte 2 source LSS, 16 target LSS, 20-27 target WWNN */
static void pathRemove(const unsigned char *c)
{
    struct path *p = c[2] < LSS_COUNT ? findPath(c[2], get64(c + 20), c[16]) : NULL;
    if (p != NULL)
        p->used = 0;
}

/* orders 0x66 (freeze) and 0x67 (thaw, consistency created): byte 2 source LSS, 4-13 source
   box, 16 target LSS, 18-27 target box. Freeze suspends the primaries from the source LSS to the
   target LSS (their secondaries, cut off, stay full duplex), removes the paths between them and
   holds the source LSS until the thaw. */
static void freezeThaw(const unsigned char *c)
{
    int lss = c[2], vol, i;
    if (lss >= LSS_COUNT || !isOwnBox(c + 4))
        return;
    if (c[0] == 0x67) {
        frozen[lss] = 0;
        return;
    }
    frozen[lss] = 1;
    for (vol = 0; vol < VOLUMES_PER_LSS; vol++) {
        struct pprc *p = &volumes[lss][vol];
        if (p->state == SIMPLEX || !p->primary || p->peerLss != c[16] || memcmp(p->peerBox, c + 18, 10) != 0)
            continue;
        p->state = SUSPENDED_DUE_FREEZE;
    }
    for (i = 0; i < PATH_SLOTS; i++)
        if (paths[lss][i].used && paths[lss][i].tgtLss == c[16] && memcmp(paths[lss][i].tgtBox, c + 18, 10) == 0)
            paths[lss][i].used = 0;
}

/* ---------------------------------------------------------------- Global Mirror */

static struct gmSession *findSession(int lss, int id)
{
    int i;
    for (i = 0; i < GM_SESSIONS; i++)
        if (gmSessions[lss][i].used && gmSessions[lss][i].id == id)
            return &gmSessions[lss][i];
    return NULL;
}

/* orders 0x76 (open, or close with byte 1 0x80, the session) and 0x77 (add, or remove with
   byte 1 0x80, members): byte 2 LSS, 14 session type, 15 session ID; 0x77 bytes 18-19 the
   number of volumes, 20 + 2i each volume */
static void manageSession(const unsigned char *c)
{
    int lss = c[2], i;
    struct gmSession *s;
    if (lss >= LSS_COUNT)
        return;
    s = findSession(lss, c[15]);
    if (c[0] == 0x77) {
        for (i = 0; s != NULL && i < get16(c + 18); i++)
            if (c[21 + 2 * i] < VOLUMES_PER_LSS)
                s->member[c[21 + 2 * i]] = !(c[1] & 0x80);
        return;
    }
    if (c[1] & 0x80) {
        if (s != NULL)
            s->used = 0;
        return;
    }
    for (i = 0; s == NULL && i < GM_SESSIONS; i++)
        if (!gmSessions[lss][i].used) {
            s = &gmSessions[lss][i];
            memset(s, 0, sizeof *s);
        }
    if (s == NULL)
        return;
    s->used = 1;
    s->id = c[15];
    s->type = c[14];
}

/* order 0x78 starts, resumes or modifies the master of the LSS it is sent to: bytes 2-3
   session ID (byte 2 0x40 a flag), 4-5 consistency group interval, 6-7 maximum coordination
   time, 8-9 maximum drain time. Order 0x79 pauses it (byte 1 0x80) or terminates it (0x40,
   forced 0x10). */
static void manageMaster(int lss, const unsigned char *c)
{
    struct master *m;
    struct gmSession *s;
    if (lss < 0 || lss >= LSS_COUNT)
        return;
    m = &masters[lss];
    s = findSession(lss, c[3]);
    if (c[0] == 0x78) {
        m->id = c[3];
        m->type = s != NULL ? s->type : 0;
        m->state = MASTER_RUNNING;
        m->interval = get16(c + 4);
        m->coordination = get16(c + 6);
        m->drain = get16(c + 8);
    } else if (m->state != 0 && m->id == c[3]) {
        if (c[1] & 0x50)
            m->state = 0;
        else if (c[1] & 0x80) {
            m->state = MASTER_PAUSED;
            m->paused = time(NULL);
        }
    }
}

/* the master that runs, or has paused, the session */
static struct master *masterOf(int id)
{
    int lss;
    for (lss = 0; lss < LSS_COUNT; lss++)
        if (masters[lss].state != 0 && masters[lss].id == id)
            return &masters[lss];
    return NULL;
}

/* has a volume joined the session: its master runs or is paused and the volume's pair is past
   its first copy */
static int joined(int lss, int vol, int id)
{
    int state = pairState(lss, vol);
    return masterOf(id) != NULL && state != SIMPLEX && state != COPY_PENDING;
}

/* the two-bit device state of the sessions-and-devices query */
static int deviceState(int state)
{
    return state == SIMPLEX ? 0 : state == COPY_PENDING ? 1 : state == FULL_DUPLEX ? 2 : 3;
}

/*
 * Asynchronous status (0x51) of the LSS: bytes 2-3 data length, 4 number of masters; the
 * master of the LSS: 6 session type, 7 session ID, 8 state, 10-15 its three times, 16 the
 * current time and 24 the time of its last consistency group (seconds), 128 the machine's
 * sequence number, 138 number of subordinates (none), 139 its LSS; 156 the number of
 * master-to-subordinate associations (none).
 */
static void asyncStatus(int lss, unsigned char *r)
{
    struct master *m = &masters[lss];
    long long now = time(NULL);
    put16(r + 2, 5);
    if (m->state == 0)
        return;
    put16(r + 2, 5 + 135 + 16 + 2);
    r[4] = 1;
    r[6] = (unsigned char) m->type;
    r[7] = (unsigned char) m->id;
    r[8] = (unsigned char) m->state;
    put16(r + 10, m->interval);
    put16(r + 12, m->coordination);
    put16(r + 14, m->drain);
    put64(r + 16, now);
    put64(r + 24, m->state == MASTER_RUNNING ? now : m->paused);
    ownBox(r + 128);
    r[139] = (unsigned char) lss;
}

/*
 * Sessions and devices (0x4C) of the LSS: bytes 0-1 data length, 2 number of sessions; each
 * session from its offset s: s+4 type, s+5 ID, s+7 0x80 no volumes, s+8-9 number of volumes;
 * each volume from its offset v = s + 6i: v+10 LSS, v+11 volume, v+12 0x80 in the session
 * and 0x20 join pending, v+13 and v+14 the primary's and secondary's two-bit device state.
 */
static void sessionsQuery(int lss, unsigned char *r)
{
    int i, vol, at = 0;
    for (i = 0; i < GM_SESSIONS; i++) {
        struct gmSession *s = &gmSessions[lss][i];
        unsigned char *h = r + at;
        int count = 0;
        if (!s->used)
            continue;
        h[4] = (unsigned char) s->type;
        h[5] = (unsigned char) s->id;
        for (vol = 0; vol < VOLUMES_PER_LSS; vol++) {
            unsigned char *v = h + 6 * count;
            if (!s->member[vol])
                continue;
            v[10] = (unsigned char) lss;
            v[11] = (unsigned char) vol;
            v[12] = joined(lss, vol, s->id) ? 0x80 : 0xA0;
            v[13] = v[14] = (unsigned char) deviceState(pairState(lss, vol));
            count++;
        }
        h[7] = count ? 0 : 0x80;
        put16(h + 8, count);
        at += 6 + 6 * count;
        r[2]++;
    }
    put16(r, 4 + at);
}

/*
 * Increment status (0x4A) and out-of-sync status (0x4B) of the session named by byte 9 of the
 * CCW on the LSS. 0x4A: byte 0 0x80 no volumes, 0x40 valid session and out-of-sync sum, 0x04
 * not started; 2 type, 3 ID; 4-11 out-of-sync tracks (none). 0x4B: byte 0 0x80 all volumes
 * ready for a consistency group, 0x04 not started; 4 type, 5 ID; 6-7 volumes with out-of-sync
 * tracks (none).
 */
static void sessionStatus(int lss, const unsigned char *c, unsigned char *r)
{
    struct gmSession *s = findSession(lss, c[9]);
    int vol, members = 0, ready = 1, at = c[6] == 0x4A ? 2 : 4;
    for (vol = 0; s != NULL && vol < VOLUMES_PER_LSS; vol++)
        if (s->member[vol]) {
            members++;
            ready &= joined(lss, vol, s->id);
        }
    r[0] = c[6] == 0x4A ? (members ? 0x40 : 0x80) : (members && ready ? 0x80 : 0);
    if (s == NULL)
        return;
    if (masterOf(s->id) == NULL)
        r[0] |= 0x04;
    r[at] = (unsigned char) s->type;
    r[at + 1] = (unsigned char) s->id;
}

/* ---------------------------------------------------------------- queries */

/*
 * PPRC query (also the path query): bytes 0-49 the pair of the volume addressed, 4 and 12-23
 * the LSS, sequence number and SSID of its primary; 60-379 four 80-byte slots with the paths
 * of the LSS addressed; 384 the machine's WWNN, 392 + 8i the target WWNN of slot i.
 */
static void pprcQuery(int lss, int vol, unsigned char *r)
{
    struct pprc *p = &volumes[lss][vol];
    int i, j, state = pairState(lss, vol);
    unsigned char own[10];
    ownBox(own);
    r[0] = (unsigned char) (present(lss, vol) ? state : VOLUME_NOT_PRESENT);
    r[4] = (unsigned char) lss;
    r[5] = (unsigned char) vol;
    memcpy(r + 12, own, 10);
    put16(r + 22, ssid(lss));
    if (state != SIMPLEX) {
        r[3] = p->xd ? 0x08 : 0;
        if (p->primary) {
            r[6] = (unsigned char) p->peerLss;
            r[7] = (unsigned char) p->peerVol;
            memcpy(r + 26, p->peerBox, 10);
            put16(r + 36, p->peerSsid);
        } else {
            r[1] = 0x80;
            r[4] = (unsigned char) p->peerLss;
            r[5] = (unsigned char) p->peerVol;
            memcpy(r + 12, p->peerBox, 10);
            put16(r + 22, p->peerSsid);
            r[6] = (unsigned char) lss;
            r[7] = (unsigned char) vol;
            memcpy(r + 26, own, 10);
            put16(r + 36, ssid(lss));
        }
    }
    put64(r + 384, NODE_WWNN);
    for (i = 0; lss < LSS_COUNT && i < PATH_SLOTS; i++) {
        struct path *pa = &paths[lss][i];
        unsigned char *slot = r + 60 + 80 * i;
        if (!pa->used)
            continue;
        memcpy(slot + 2, pa->tgtBox, 10);
        put16(slot + 12, pa->tgtSsid);
        slot[14] = (unsigned char) pa->tgtLss;
        slot[15] = (unsigned char) pa->count;
        for (j = 0; j < pa->count; j++) {
            put16(slot + 16 + 8 * j, pa->srcPort[j]);
            put16(slot + 20 + 8 * j, pa->tgtPort[j]);
            slot[23 + 8 * j] = 0x13;       /* fibre path established */
        }
        put64(r + 392 + 8 * i, pa->tgtWwnn);
    }
}

/* fibre port query: bytes 8-15 of the CCW name the target WWNN; every port of this machine
   reaches every port of the target */
static void portQuery(const unsigned char *c, unsigned char *r)
{
    int i, n = 8, offset;
    put16(r + 6, n);
    put64(r + 8, NODE_WWNN);
    memcpy(r + 16, c + 8, 8);
    for (i = 0; i < n; i++)
        put16(r + 24 + 2 * i, i < PORT_COUNT ? PORTS[i] : 0xFFFF);
    offset = 24 + 2 * n;
    put16(r + offset, PORT_COUNT);
    offset += 4;
    for (i = 0; i < PORT_COUNT; i++) {
        put16(r + offset, PORTS[i]);
        r[offset + 4] = (unsigned char) (0xFF << (8 - PORT_COUNT));
        offset += 4 + n / 8;
    }
    put32(r, (unsigned int) offset);
}

/* order 0x18 reads subsystem data; byte 6 names what: 0x0F PPRC, 0x46 FlashCopy, 0x49 ports,
   0x51 asynchronous status, 0x4A and 0x4B session status, 0x4C sessions and devices */
static void query(const unsigned char *c, unsigned char *r)
{
    int lss = c[4], vol = c[5];
    if (c[6] == 0x0F && lss < LSS_COUNT && vol < VOLUMES_PER_LSS)
        pprcQuery(lss, vol, r);
    else if (c[6] == 0x46 && present(lss, vol))
        flashQuery(lss, vol, r);
    else if (c[6] == 0x49)
        portQuery(c, r);
    else if (c[6] == 0x51 && lss < LSS_COUNT)
        asyncStatus(lss, r);
    else if ((c[6] == 0x4A || c[6] == 0x4B) && lss < LSS_COUNT)
        sessionStatus(lss, c, r);
    else if (c[6] == 0x4C && lss < LSS_COUNT)
        sessionsQuery(lss, r);
}

/* a CCW; lss is the LSS it is sent to */
static void runCcw(const unsigned char *c, int lss, unsigned char *response)
{
    flashCopied();
    switch (c[0]) {
    case 0x18: query(c, response); break;
    case 0x48: flashEstablish(c); break;
    case 0x49: flashWithdraw(c); break;
    case 0x60: pathEstablish(c); break;
    case 0x61: pathRemove(c); break;
    case 0x62: case 0x63: case 0x64: pairCommand(c); break;
    case 0x66: case 0x67: freezeThaw(c); break;
    case 0x76: case 0x77: manageSession(c); break;
    case 0x78: case 0x79: manageMaster(lss, c); break;
    default: break;
    }
}

/* ---------------------------------------------------------------- JNI */

JNIEXPORT void JNICALL Java_renroZo_rsCSinterface_csiLocalMachineInfo(JNIEnv *env, jobject self,
        jobjectArray name, jlongArray wwnn, jobjectArray type, jobjectArray model, jintArray special)
{
    jlong node = NODE_WWNN;
    setString(env, name, 0, "12345");
    (*env)->SetLongArrayRegion(env, wwnn, 0, 1, &node);
    setString(env, type, 0, "2105");
    setString(env, model, 0, "800");
}

JNIEXPORT void JNICALL Java_renroZo_rsCSinterface_csiLogicalSubsystemStatus(JNIEnv *env, jobject self,
        jintArray ssids, jintArray numberVolumes, jobjectArray ranks)
{
    int lss;
    jsize count = (*env)->GetArrayLength(env, ssids);
    for (lss = 0; lss < count; lss++) {
        setInt(env, ssids, lss, lss < LSS_COUNT ? ssid(lss) : -1);
        setInt(env, numberVolumes, lss, lss < LSS_COUNT ? VOLUMES_PER_LSS : 0);
        setString(env, ranks, lss, lss < LSS_COUNT ? "R0" : "");
    }
}

JNIEXPORT void JNICALL Java_renroZo_rsCSinterface_csiVolumeStatus(JNIEnv *env, jobject self,
        jint lss, jintArray status, jobjectArray serial, jobjectArray label, jintArray type,
        jintArray capacity, jintArray a6, jintArray a7, jintArray a8, jobjectArray a9, jintArray a10,
        jintArray a11, jintArray a12, jintArray a13, jintArray a14, jintArray a15, jintArray a16,
        jobjectArray a17, jlongArray a18, jobjectArray a19, jobjectArray a20)
{
    int vol;
    char text[32];
    jsize count = (*env)->GetArrayLength(env, status);
    for (vol = 0; vol < count; vol++) {
        int here = present(lss, vol);
        setInt(env, status, vol, here ? 0 : -1);
        if (here) {
            snprintf(text, sizeof text, "%02X%02X12345", (int) lss, vol);
            setString(env, serial, vol, text);
            snprintf(text, sizeof text, "VOL%02X%02X", (int) lss, vol);
            setString(env, label, vol, text);
            setInt(env, type, vol, 0);
            setInt(env, capacity, vol, 1024);
        }
    }
}

/*
 * The CCWs come packed four bytes to an int, most significant first: ccwQuantity CCWs of
 * equal length, the first ccwLength bytes of each significant.
 */
JNIEXPORT jint JNICALL Java_renroZo_rsCSinterface_csiCCWCommand(JNIEnv *env, jobject self,
        jintArray ccw, jint ccwLength, jint ccwQuantity, jint lssNumber, jintArray ccwIdentifier,
        jint sleepDuration, jintArray essCommandID)
{
    jint id;
    jsize words = (*env)->GetArrayLength(env, ccw), i;
    jint *packed = (*env)->GetIntArrayElements(env, ccw, NULL);
    int count = ccwQuantity > 0 ? ccwQuantity : 1, stride = (int) (words * 4) / count;
    unsigned char bytes[words * 4 + 64];

    memset(bytes, 0, sizeof bytes);
    for (i = 0; i < words; i++)
        put32(bytes + 4 * i, (unsigned int) packed[i]);
    (*env)->ReleaseIntArrayElements(env, ccw, packed, JNI_ABORT);

    pthread_mutex_lock(&lock);
    if ((tail + 1) % QUEUE_SIZE == head) {
        pthread_mutex_unlock(&lock);
        return 24; /* busy: the runner retries */
    }
    id = nextCommandID++;
    memset(responses[id % QUEUE_SIZE], 0, RESPONSE_BYTES);
    for (i = 0; i < count && stride > 0; i++)
        runCcw(bytes + i * stride, lssNumber, responses[id % QUEUE_SIZE]);
    queue[tail] = id;
    tail = (tail + 1) % QUEUE_SIZE;
    pthread_cond_signal(&completed);
    pthread_mutex_unlock(&lock);
    setInt(env, essCommandID, 0, id);
    return 0;
}

JNIEXPORT jint JNICALL Java_renroZo_rsCSinterface_csiCCWResponse(JNIEnv *env, jobject self,
        jint commandID, jintArray response)
{
    jsize words = (*env)->GetArrayLength(env, response), i;
    const unsigned char *r = responses[commandID % QUEUE_SIZE];
    for (i = 0; i < words && i < RESPONSE_BYTES / 4; i++)
        setInt(env, response, i, (jint) (((unsigned int) r[4 * i] << 24) | (r[4 * i + 1] << 16)
                | (r[4 * i + 2] << 8) | r[4 * i + 3]));
    return 0;
}

JNIEXPORT void JNICALL Java_renroZo_rsCSinterface_csiStatusMonitor(JNIEnv *env, jobject self, jint verbosity)
{
    jmethodID report = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "reportStatus", "(IIII)V");
    for (;;) {
        jint id;
        pthread_mutex_lock(&lock);
        while (head == tail)
            pthread_cond_wait(&completed, &lock);
        id = queue[head];
        head = (head + 1) % QUEUE_SIZE;
        pthread_mutex_unlock(&lock);
        /* message 0: command completed; parm3 0 keeps the default response size */
        (*env)->CallVoidMethod(env, self, report, 0, id, 0, 0);
        if ((*env)->ExceptionCheck(env))
            return;
    }
}

JNIEXPORT void JNICALL Java_renroZo_rsCSinterface_csiGetAttributes(JNIEnv *env, jclass cls,
        jint objectID, jintArray attributes)
{
    setInt(env, attributes, 4, 120); /* freeze timeout, seconds */
}
