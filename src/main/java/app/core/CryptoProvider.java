/*
 * Supplies Java security objects by name and provides two trigonometric helpers, while also
 * standing in as a player-event and path-building listener. Each crypto getter passes the
 * algorithm name straight to the matching standard getInstance call, so lookup and its exceptions
 * surface unchanged to the caller. The player callbacks and path methods hold no state, so no
 * order of calls is required between them.
 */
package app.core;

import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.NoSuchPaddingException;

import app.player.PlayerCallbacks;
import app.shape.CryptoFactory;
import app.shape.DoubleBinaryOp;
import app.shape.DoubleTransform;
import app.util.ByteSink;
import app.video.VideoPlayerListener;

public class CryptoProvider implements CryptoFactory, DoubleBinaryOp, DoubleTransform, VideoPlayerListener, PlayerCallbacks {

	public CryptoProvider(int type) {
		
	}

	@Override
	public MessageDigest getDigest(String algorithm) throws NoSuchAlgorithmException {
		// MessageDigest.getInstance returns a new object on every call, so callers never share
		// digest state through this factory.
		return MessageDigest.getInstance(algorithm);
	}

	@Override
	public Cipher getCipher(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
		// The name may be a full transformation such as algorithm/mode/padding; an unknown padding
		// raises NoSuchPaddingException. The cipher comes back uninitialized, so the caller must
		// call init before use.
		return Cipher.getInstance(algorithm);
	}

	@Override
	public KeyAgreement getKeyAgreement(String algorithm) throws NoSuchAlgorithmException {
		// The returned agreement must be initialized with a private key before any doPhase call.
		return KeyAgreement.getInstance(algorithm);
	}

	@Override
	public Signature getSignature(String algorithm) throws NoSuchAlgorithmException {
		// The returned signature must be initialized for signing or for verifying before update is
		// called.
		return Signature.getInstance(algorithm);
	}

	@Override
	public KeyFactory getKeyFactory(String algorithm) throws NoSuchAlgorithmException {
		return KeyFactory.getInstance(algorithm);
	}

	@Override
	public double identity(double value) { return value; }

	@Override
	public double apply(double length, double degrees) { return Math.sin(ByteSink.toRadians(degrees)) * length; }

	@Override
	public double cosScale(double scaleY, double magnitude, double angle) { return Math.cos(Math.atan2(angle, magnitude)) * scaleY; }

	@Override
	public AlgorithmParameters getAlgorithmParameters(String algorithm) throws NoSuchAlgorithmException {
		// The parameters object comes back uninitialized and needs init before its values can be
		// read.
		return AlgorithmParameters.getInstance(algorithm);
	}

	@Override
	public void onPrepared(String url, Object... objects) {
		
	}

	@Override
	public void onClickStartIcon(String url, Object... objects) {
		
	}

	@Override
	public void onClickStartError(String url, Object... objects) {
		
	}

	@Override
	public void onClickStop(String url, Object... objects) {
		
	}

	@Override
	public void onClickStopFullscreen(String url, Object... objects) {
		
	}

	@Override
	public void onClickResume(String url, Object... objects) {
		
	}

	@Override
	public void onClickResumeFullscreen(String url, Object... objects) {
		
	}

	@Override
	public void onClickSeekbar(String url, Object... objects) {
		
	}

	@Override
	public void onClickSeekbarFullscreen(String url, Object... objects) {
		
	}

	@Override
	public void onClickStartThumb(String url, Object... objects) {
		
	}

	@Override
	public void onClickBlank(String url, Object... objects) {
		
	}

	@Override
	public void onClickBlankFullscreen(String url, Object... objects) {
		
	}

	@Override
	public void onPlayError(String url, Object... objects) {
		
	}

	@Override
	public void onEnterFullscreen(String url, Object... objects) {
		
	}

	@Override
	public void onQuitSmallWidget(String url, Object... objects) {
		
	}

	@Override
	public void onTouchScreenSeekVolume(String url, Object... objects) {
		
	}

	@Override
	public void onTouchScreenSeekPosition(String url, Object... objects) {
		
	}

	@Override
	public void onTouchScreenSeekLight(String url, Object... objects) {
		
	}

	@Override
	public void onStartPrepared(String url, Object... objects) {
		
	}

	@Override
	public void onComplete(String url, Object... objects) {
		
	}

	public void reset() {
		
	}

	public void setStart(Point2 point) {
		
	}

	public void moveTo(Point3 point) {
		throw null;
	}

	public void lineTo(Point2 point) {
		throw null;
	}

	public void addCubic(CubicCommand command) {
		throw null;
	}

	public void addQuad(QuadCommand command) {
		
	}

	public void appendQuad(QuadCommand command) {
		throw null;
	}
}
