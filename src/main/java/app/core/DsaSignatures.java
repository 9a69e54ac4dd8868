/*
 * Supplies DSA signature verification: a shared algorithm spec, a provider that hands out
 * self-tested DsaSignatureEngine instances, and parameter objects that name the message digest.
 * createVerifier pairs a fresh engine with a digest and the caller's public key. It refuses keys
 * whose p has an unapproved bit length when approved-only mode is on.
 */
package app.core;

import app.util.Messages;

public final class DsaSignatures {
    public static final AlgorithmSpec dsaAlgorithm = new AlgorithmSpec("DSA", null, null);
    public static final EngineProvider<DsaSignatureEngine> defaultParameters;
    public static final DsaParameters verifierFactory = new DsaParameters();

    static {
        DsaKeyHolder holder = new DsaKeyHolder((byte) 0);
        holder.currentKey();
        defaultParameters = holder;
    }

    public static final class DsaKeyHolder extends CachedEngineProvider {
        @Override
        public final Object currentKey() {
            return SelfTestRunner.validate(DsaSignatures.dsaAlgorithm, new DsaSignatureEngine(), new DsaSelfTest(this));
        }

        public DsaKeyHolder(byte tag) {
        }
    }

    public static final class DsaParameters extends ParameterSet {
        public final DigestAlgorithm digest;

        public DsaParameters() {
            super(dsaAlgorithm);
            this.digest = DigestFactory.Algorithms.DSA_DEFAULT;
        }

        public DsaParameters(DigestAlgorithm digest) {
            super(dsaAlgorithm);
            // A null digest is allowed outside approved-only mode; inside that mode it is reported
            // through ApprovalCheck before the field is stored.
            if (digest == null && ApprovedMode.isApprovedOnly()) {
                ApprovalCheck.check(ApprovalReason.DIGEST_MISSING);
            }
            this.digest = digest;
        }
    }

    public static final class DsaVerifierFactory extends VerifierFactoryBase {
        public static SignatureVerifier createVerifier(AsymmetricPublicKey serial, DsaParameters vObj) {
            DsaSignatureEngine dSASigner = (DsaSignatureEngine) ((DsaKeyHolder) defaultParameters).currentKey();
            // Without a digest, the message bytes are collected as-is by a ByteBufferStream rather
            // than hashed.
            DigestEngine messageDigest = vObj.digest != null ? DigestFactory.createDigest(vObj.digest) : new ByteBufferStream();
            DsaPublicKeyData dsaKey = (DsaPublicKeyData) serial;
            DsaKeyParams dsaPublicKeyParameters = new DsaKeyParams(dsaKey.y, new DsaGroupParams(dsaKey.domain.p, dsaKey.domain.q, dsaKey.domain.g));
            int bitLength = dsaKey.domain.p.bitLength();
            // Outside approved-only mode, any size passes. Inside it, p must be exactly 1024, 2048
            // or 3072 bits; for example, a 1536-bit p throws IllegalKeyException.
            if (!ApprovedMode.isApprovedOnly() || bitLength == 1024 || bitLength == 2048 || bitLength == 3072) {
                dSASigner.init(false, dsaPublicKeyParameters);
                return new SignatureVerifierImpl<>(dSASigner, messageDigest, vObj);
            }
            throw new IllegalKeyException(Messages.join("Attempt to create verifier with unapproved keysize [", bitLength, "]"), dsaAlgorithm);
        }

        protected DsaVerifierFactory() {
            super(0);
        }
    }
}
