/*
 * Measures microphone sound level. An AudioRecord at 44100 Hz, mono, 16-bit PCM feeds a background
 * AudioReader thread, which squares each sample, equalizes the block through an FFT using per-band
 * gains from the device SoundConfiguration, and adds raw and equalized power sums under the
 * reader's own lock. A main-thread Handler wakes every interval, converts the equalized average
 * power to decibels through AudioTransform, resets the sums and passes the value to the listener.
 * Recording depends on listening: startRecord starts listening if needed and collects equalized
 * samples until stopRecord, which must come before stopListening.
 */
package com.nornelin.sensortag.model.bluetooth.sensors;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Handler;
import android.os.Looper;

import com.nornelin.sensortag.model.Filter;
import com.nornelin.sensortag.model.GlobalSoundConfiguration;
import com.nornelin.sensortag.model.SoundConfiguration;
import com.nornelin.sensortag.util.NumberUtils;

import edu.emory.mathcs.jtransforms.fft.DoubleFFT_1D;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import static java.lang.Math.log10;
import static java.lang.Math.max;
import static java.lang.Math.pow;

/**
 * Utility class to compute equalized sound level of raw PCM encoding data.
 *
 */
public class SoundMeter {

	/**
	 * Sample rate for both the AudioRecord and the FFT bin frequencies; equalize() maps bin i to i
	 * * 44100 / bufferSize Hz.
	 */
	private static final int CHANNEL_RATE_HERTZ = 44100;
	/**
	 * Milliseconds between two level reports, unless startListening(listener, interval) supplies
	 * another period.
	 */
	public static final int DEFAULT_INTERVAL = 1000;

	private AudioRecord mMicReader = null;
	private SoundMeterListener mSoundMeterListener;
	private Handler mHandler = null;
	private int mIntervalInMilliSec = DEFAULT_INTERVAL;
	/**
	 * Written by the caller's thread and read by the reader loop, hence volatile; clearing it ends
	 * the loop once the blocking read in progress returns.
	 */
	private volatile boolean mShouldContinue = false;
	private boolean mIsListening = false;
	private boolean mIsRecording = false;
	private AudioReader mAudioReader;
	/**
	 * Read once per SoundMeter and handed to every AudioReader it creates.
	 */
	private final SoundConfiguration mDeviceSoundConfiguration = GlobalSoundConfiguration.newInstance()
							.getSoundConfiguration();
	/**
	 * Holds no state beyond its configuration: it converts a power value to calibrated decibels
	 * and applies per-band gains to a block of samples in the frequency domain.
	 */
	private static final class AudioTransform {
		private SoundConfiguration mSoundConfiguration;

		public AudioTransform(SoundConfiguration soundConfiguration) {
			mSoundConfiguration = soundConfiguration;
		}

		/**
		 * Coefficient i multiplies value^i, so [2, 0.5] maps 40 to 2 + 0.5 * 40 = 22.
		 */
		private double applyPolynomialFunction(List<Double> polynomialFunction, double value) {
			double result = 0;

			for(int i = 0; i < polynomialFunction.size(); ++i) {
				result += polynomialFunction.get(i) * pow(value,i);
			}

			return result;
		}

		public double computeSoundLevel(double powerInput) {

			// sound level = 10 * log10(powerSamples / referencePower)
			double db = 10 * log10(powerInput / mSoundConfiguration.getReferencePower());

			// Example: a power 1000 times the reference gives 30 dB. At or below the configured
			// threshold, that value is remapped by the polynomial and floored at the configured
			// minimum; above it, it is returned unchanged. A zero power gives log10(0) =
			// -Infinity, which is at or below any finite threshold.
			if (db <= mSoundConfiguration.getMaxValueToApplyInterpolation()) {
				db = applyPolynomialFunction(mSoundConfiguration.getPolynomialInterpolation(), db);
				db = max(db, mSoundConfiguration.getMinValueOfInterpolation());
			}

			return db;
		}

		public void equalize(int bufferSize, double[] audioBuffer) {

			// A new transform is planned on every call, and its size must match the length of the
			// buffer passed in, here mSizeBuffer.
			DoubleFFT_1D fft = new DoubleFFT_1D(bufferSize);

			// N = bufferSize = 4096 for example
			// audioBuffer = 4096 * ( audioBuffer[i] for i=0..N-1)
			// real and imaginary parts of complex numbers are packed. Thus we need only N/2 complex numbers.
			// Re[0],Re[N/2],Re[1],Im[1],Re[2],Im[2],...,Re[N/2-1],Im[N/2-1].

			fft.realForward(audioBuffer);
			// Never advanced, so each band lookup scans from the first band.
			int indexScale = 0;

			// Bins 0 to N/2-2 are scaled. With N = 4096, bin 100 sits at 100 * 44100 / 4096 ≈
			// 1076.7 Hz and takes the gain of the band holding that frequency. Index 1 holds
			// Re[N/2] in the packed layout, so the i = 0 step scales it with the 0 Hz band gain.
			for (int i = 0; i < bufferSize / 2 - 1; ++i) {
				double currentFrequency = i * (double) CHANNEL_RATE_HERTZ / bufferSize;
				double scaleFactor = mSoundConfiguration.getEqualizer().getFilters()
						.get(findScaleFactorIndex(currentFrequency, indexScale)).getScale();

				// Attenuate real and imaginary of frequency
				audioBuffer[2 * i] = audioBuffer[2 * i] * scaleFactor;
				audioBuffer[2 * i + 1] = audioBuffer[2 * i + 1] * scaleFactor;
			}

			// With scaling set to true, the inverse divides by N, so with every gain at 1 the
			// buffer returns to its time-domain input.
			fft.realInverse(audioBuffer, true);
		}

		/**
		 * Walks the bands upward from startIndex and returns the first whose range holds the
		 * frequency. Band 0 also catches anything below band 1's minimum, and the last band
		 * catches everything from its minimum up. With minima 0, 100 and 1000 Hz, 500 Hz fails at
		 * band 0 and returns 1. With a single band, it is returned for every frequency.
		 */
		private int findScaleFactorIndex(double frequency, int startIndex) {

			if (startIndex == mSoundConfiguration.getEqualizer().getFilters().size() - 1) {
				return startIndex;
			}

			if ((startIndex == 0 || mSoundConfiguration.getEqualizer().getFilters().get(startIndex).getMinFrequency() <= frequency)
					&& mSoundConfiguration.getEqualizer().getFilters().get(startIndex + 1).getMinFrequency() > frequency) {
				return startIndex;
			}

			return findScaleFactorIndex(frequency, startIndex + 1);
		}

	}

	/**
	 * Each pass reads a block, sums it locally, equalizes it, optionally appends it to the record
	 * stream, then merges the sums into the shared fields. Its synchronized blocks lock this
	 * object, the same monitor that readData locks from the main thread.
	 */
	private class AudioReader extends Thread {
		private static final double PCM_16BIT_FULL_SCALE = 32768.0;

		private AudioTransform mAudioTransform;
		private List<Short> mRecordStream = null;
		private double mSumPowerEqualizedSamples = 0;
		private double mSumPowerSamples = 0;
		private int mNumberOfSamples = 0;
		private double mMaxOfPowerSamples = 0;

		public AudioReader(SoundConfiguration soundConfiguration) {
			mAudioTransform = new AudioTransform(soundConfiguration);
		}

		@Override
		public void run() {
			super.run();

			while (mShouldContinue) {

				// Per-pass totals are built without the lock and merged in one short synchronized
				// block, so the main thread never sees a half-merged pass.
				double localSumPowerSamples = 0;
				double localSumPowerEqualizedSamples = 0;
				int localNumberOfSamples = 0;
				double localMaxOfPowerSamples = 0;

				// rawData = mBuffer[] -> 16 bits PCM
				int numberOfShortWritten = mMicReader.read(mBuffer, 0, mSizeBuffer);

				// Samples are at most 32768 in magnitude, so the int square peaks at 2^30 and
				// cannot overflow; dividing by 32768 normalizes each sample to [-1, 1) for the
				// FFT.
				for (int i = 0; i < numberOfShortWritten; ++i) {
					// squaredAmplitude = A² -> pressure wave = amplitude * [sin(T*t)]
					double powerSamples = mBuffer[i] * mBuffer[i];
					mTransformBuffer[i] = mBuffer[i] / PCM_16BIT_FULL_SCALE;

					// sum of squaredAmplitude -> sum of square of sounds recorded in one period of time
					localSumPowerSamples += powerSamples;
					localMaxOfPowerSamples = powerSamples > localMaxOfPowerSamples ?
							powerSamples : localMaxOfPowerSamples;
				}

				localNumberOfSamples += numberOfShortWritten;

				/* Audio equalization */
				mAudioTransform.equalize(mSizeBuffer, mTransformBuffer);

				// Non-null only between startRecord() and stopRecord(); it then gets the equalized
				// samples converted back to shorts, under the lock that those two take.
				synchronized (this) {
					if (mRecordStream != null) {
						for (int i = 0; i < numberOfShortWritten; ++i) {
							mRecordStream.add((short) (mTransformBuffer[i] * PCM_16BIT_FULL_SCALE));
						}
					}
				}

				/* Compute audio level */
				for (int i = 0; i < numberOfShortWritten; ++i) {
					// Equalized samples are scaled back by 32768 so their power is in the same
					// units as the raw power and the reference power.
					localSumPowerEqualizedSamples += pow(mTransformBuffer[i] * PCM_16BIT_FULL_SCALE, 2);
				}

				synchronized (this) {
					mSumPowerSamples += localSumPowerSamples;
					mSumPowerEqualizedSamples += localSumPowerEqualizedSamples;
					mNumberOfSamples += localNumberOfSamples;
					mMaxOfPowerSamples = localMaxOfPowerSamples > mMaxOfPowerSamples ?
							localMaxOfPowerSamples : mMaxOfPowerSamples;
				}
			}
		}

		public double getMaxSoundLevel() {
			return mAudioTransform.computeSoundLevel(mMaxOfPowerSamples);
		}

		/**
		 * Both averages divide by the sample count; after cleanRead with no new samples this is
		 * 0/0, which in Java is NaN rather than an exception.
		 */
		public double getAverageSoundLevel() {
			return mAudioTransform.computeSoundLevel(mSumPowerSamples / mNumberOfSamples);
		}

		public double getAverageEqualizedSoundLevel() {
			return mAudioTransform.computeSoundLevel(mSumPowerEqualizedSamples / mNumberOfSamples);
		}

		/**
		 * Not synchronized itself; readData calls it while holding this reader's lock, so it
		 * cannot interleave with the merge in run().
		 */
		public void cleanRead() {
			mSumPowerEqualizedSamples = 0;
			mSumPowerSamples = 0;
			mNumberOfSamples = 0;
			mMaxOfPowerSamples = 0;
		}

		/**
		 * Empties an existing stream or creates one; from then on, run() appends every equalized
		 * block.
		 */
		public synchronized void startRecord() {
			if(mRecordStream!=null) {
				mRecordStream.clear();
			} else {
				mRecordStream = new ArrayList<>();
			}
		}

		/**
		 * Returns the collected samples and detaches them so run() stops appending; returns null
		 * if startRecord was never called.
		 */
		public synchronized List<Short> stopRecord() {
			List<Short> returnValue = mRecordStream;
			mRecordStream = null;
			return returnValue;
		}
	}

	/**
	 * Four times the platform minimum buffer size, used as the read length, the FFT length and the
	 * AudioRecord buffer size.
	 */
	int mSizeBuffer;
	short []mBuffer;
	double[] mTransformBuffer;

	public SoundMeter() {
		// Tied to the main looper, so readData callbacks run on the main thread.
		mHandler = new Handler(Looper.getMainLooper());
		mSizeBuffer = AudioRecord.getMinBufferSize(CHANNEL_RATE_HERTZ, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT) * 4;
		mBuffer = new short[mSizeBuffer];
		mTransformBuffer = new double[mSizeBuffer];
		initMicReader();
	}

	private void initMicReader() {

		mMicReader = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION,
				CHANNEL_RATE_HERTZ,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				mSizeBuffer);

		// Fails at construction instead of keeping a recorder that cannot read.
		if(mMicReader.getState()!=AudioRecord.STATE_INITIALIZED) {
			throw new IllegalStateException("Cannot initialize AudioRecord");
		}

		// Disable noise suppressor effect
		if(NoiseSuppressor.isAvailable()) {
			// Noise suppression and automatic gain both alter amplitude, so they are switched off
			// where available to keep measured power tied to the actual input.
			NoiseSuppressor suppressor = NoiseSuppressor.create(mMicReader.getAudioSessionId());

			if (suppressor.getEnabled()) {
				suppressor.setEnabled(false);
			}
		}

		// Disable automatic gain control
		if (AutomaticGainControl.isAvailable()) {
			AutomaticGainControl automaticGainControl = AutomaticGainControl
					.create(mMicReader.getAudioSessionId());

			if (automaticGainControl.getEnabled()) {
				automaticGainControl.setEnabled(false);
			}
		}
	}

	public void startListening(SoundMeterListener soundMeterListener, int intervalInMilliSec) {
		mSoundMeterListener = soundMeterListener;
		mIntervalInMilliSec = intervalInMilliSec;
		startListening();
	}

	private void startListening() {

		// Repeated calls while listening do nothing, so startRecord can call this unconditionally.
		if(!mIsListening) {

			mIsListening = true;
			mMicReader.startRecording();

			mShouldContinue = true;

			// stopListening nulls the reader after joining it, and a Thread can be started only
			// once, so each listening session gets a fresh reader.
			if (mAudioReader == null) {
				mAudioReader = new AudioReader(mDeviceSoundConfiguration);
			}

			mAudioReader.start();

			readData();
		}
	}

	private void readData() {

		// Reschedules itself at the end of each run, giving a report every interval until
		// stopListening removes all pending callbacks.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Locking the reader shares the monitor of its synchronized blocks, so reading and
				// resetting the sums fall between two merges and no pass is lost or counted twice.
				synchronized (mAudioReader) {
					mAudioReader.getAverageSoundLevel();
					mAudioReader.getMaxSoundLevel();
					double averageEqualizedAudio = mAudioReader.getAverageEqualizedSoundLevel();
					mAudioReader.cleanRead();
					Timber.d("averageEqualizedAudio=" + averageEqualizedAudio);

					// Values rejected by NumberUtils.isANumber are dropped without calling the
					// listener.
					if (NumberUtils.isANumber(averageEqualizedAudio)
							&& mSoundMeterListener != null) {
								mSoundMeterListener.onSoundLevel(averageEqualizedAudio);
					}
				}
				readData();
			}
		}, mIntervalInMilliSec);

	}

	public void stopListening() {

		// Refuses while a record is open, so its stream must first be collected through
		// stopRecord.
		if(mIsRecording) {
			throw new IllegalStateException("Asking to stop listening while a record is running. " +
					"Please stop record before stop listening.");
		}

		mIsListening = false;
		mShouldContinue = false;

		if (mAudioReader != null) {

			try {
				// Waits for the loop to see mShouldContinue as false, which happens after its
				// current read; the reader is dropped even if the wait is interrupted.
				mAudioReader.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				mAudioReader = null;
			}

		}

		mHandler.removeCallbacksAndMessages(null);
		mSoundMeterListener = null;
		// Stopping after the join means a normal shutdown never reads from a stopped recorder.
		mMicReader.stop();
	}

	public interface SoundMeterListener {
		void onSoundLevel(double soundLevel);
	}

	/**
	 * The reader exists only while listening, so startListening runs first, keeping the current
	 * listener and interval.
	 */
	public void startRecord() {
		startListening();
		mIsRecording = true;
		mAudioReader.startRecord();
	}

	public List<Short> stopRecord() {
		mIsRecording = false;
		return mAudioReader.stopRecord();
	}
}
