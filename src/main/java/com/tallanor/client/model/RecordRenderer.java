/*
 * Records microphone PCM on a worker thread, encodes it to AAC in fixed-size pieces and joins all
 * the output into one byte array. run loops reading a buffer, cutting it into 2048-byte chunks
 * plus a remainder and feeding each to CAACEncoder until stopRecord clears mIsRecord. One last
 * call then passes empty input, and the joined result is posted through mHandler to the listener
 * unless cannelRecord was called. mIsRealExit lets callers poll whether the thread has released
 * the recorder.
 */
package com.tallanor.client.model;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tallanor.client.model.machinecontrol.Transform;
import com.tallanor.client.sdk.CAACEncoder;

public class RecordRenderer implements Runnable {
	// 音频源：音频输入-麦克风
	private final static int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
	// 采样率
	private final static int SAMPLERATE_IN_HZ = 8000;
	// 声道配置
	private final static int CHANNEL_CONFIG = 1;
	// 16位
	private final static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
	// Buffer size of AAC encoder input
	private final static int ENCODER_LENGTH = 2048;

	private final static int HANDLER_FLAG_SEND = 0x01;
	private int mBufferSize;
	// 音频获取源
	private AudioRecord mAudioRecord;
	private volatile boolean mIsRecord = false;
	private volatile boolean mIsCannel = false;// 是否取消声音发送
	private volatile boolean mIsRealExit = true;// 是否真的退出,有可能要取消声音但是也不是马上能确认已经停止

	private CAACEncoder mCaacEncoder;

	public RecordRenderer(OnAudioRecordListener listener) {
		mListener = listener;

		mCaacEncoder = new CAACEncoder();
	}

	OnAudioRecordListener mListener;

	/**
	 * Exceptions are swallowed here, so run must check mAudioRecord for null and for an
	 * uninitialized state before use.
	 */
	private void create() {
		try {
			// 获得缓冲区字节大小
			mBufferSize = AudioRecord.getMinBufferSize(SAMPLERATE_IN_HZ,
					CHANNEL_CONFIG, AUDIO_FORMAT);
			mAudioRecord = new AudioRecord(AUDIO_SOURCE, SAMPLERATE_IN_HZ,
					CHANNEL_CONFIG, AUDIO_FORMAT, mBufferSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built without a Looper argument, so messages are handled on the thread that constructed this
	 * object, not the recording thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Drops any send messages still queued so only the one being handled reaches the
			// listener.
			mHandler.removeMessages(msg.what);
			switch (msg.what) {
			case HANDLER_FLAG_SEND:
				if (mListener != null) {
					mListener.onAudioRecord((byte[]) msg.obj);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 编码PCM数据，并把得到的AAC数据追加到已有结果之后
	 * 
	 * @param byLastData
	 *            已累积的AAC数据
	 * @param outParam
	 *            未使用
	 * @param datAdts
	 *            待编码的PCM数据
	 * @return 追加后的AAC数据
	 */
	private byte[] encoder(byte[] byLastData, byte[] outParam, byte[] datAdts) {

		byte[] outAacData = mCaacEncoder.Encoder(datAdts);
		Log.w("fanlin encoder", "aacData="
				+ Transform.Bytes2HexString(" ", outAacData));
		// If nothing has built up yet, the new output becomes the result as is, even when empty;
		// new empty output leaves earlier data untouched.
		if (!isEmpty(byLastData)) {
			if (!isEmpty(outAacData)) {
				byte[] temp = new byte[byLastData.length + outAacData.length];
				System.arraycopy(byLastData, 0, temp, 0, byLastData.length);
				System.arraycopy(outAacData, 0, temp, byLastData.length,
						outAacData.length);
				byLastData = temp;
			}
		} else {
			byLastData = outAacData;
		}

		return byLastData;
	}

	private boolean isEmpty(byte[] bys) {
		return bys == null || bys.length == 0;
	}

	/**
	 * 取消声音发送
	 */
	public void cannelRecord() {
		mIsCannel = true;
	}

	/**
	 * 是否真的退出了
	 * 
	 * @return 录音线程是否已经结束
	 */
	public boolean isRealExit() {
		return mIsRealExit;
	}

	@Override
	public void run() {
		create();
		// Returning here leaves mIsRealExit true and never calls the listener.
		if (mAudioRecord == null
				|| mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			if (mAudioRecord != null) {
				mAudioRecord.release();
				mAudioRecord = null;
			}
			return;
		}
		// Flags are reset at start, so a cannelRecord made before run begins has no effect.
		mIsRecord = true;
		mIsCannel = false;
		mIsRealExit = false;
		mAudioRecord.startRecording();

		mCaacEncoder.Init(SAMPLERATE_IN_HZ, 1);

		byte[] bs = new byte[mBufferSize];
		// For example, a 5120-byte buffer gives two 2048-byte chunks and a 1024-byte remainder.
		int nEncodeCount = bs.length / ENCODER_LENGTH;
		int nRemainderLength = bs.length % ENCODER_LENGTH;

		byte[] byEncoderParam = null;
		// 录音结束时送入编码器的空数据
		byte[] byAacBuff = new byte[0];

		byte[] byResult = null;// 记录输出的结果

		do {
			if (mIsRecord) {

				mAudioRecord.read(bs, 0, mBufferSize);

				byte[] temByte = new byte[ENCODER_LENGTH];

				int index = 0;
				for (index = 0; index < nEncodeCount; ++index) {
					System.arraycopy(bs, index * ENCODER_LENGTH, temByte, 0,
							ENCODER_LENGTH);
					byResult = encoder(byResult, byEncoderParam, temByte);
				}
				if (nRemainderLength > 0) {
					temByte = new byte[nRemainderLength];
					System.arraycopy(bs, index * ENCODER_LENGTH, temByte, 0,
							nRemainderLength);
					byResult = encoder(byResult, byEncoderParam, temByte);
				}
				Log.w("fanlin record", "temByte="
						+ Transform.Bytes2HexString(" ", temByte));
				Log.w("fanlin record", "Result="
						+ Transform.Bytes2HexString(" ", byResult));
			} else {
				// After stop, one final encoder call with zero-length input; setting bs to null
				// then ends the loop.
				byResult = encoder(byResult, byEncoderParam, byAacBuff);
				Log.w("fanlin record end", "Result="
						+ Transform.Bytes2HexString(" ", byResult));
				bs = null;
			}

			// byEncoderParam is never assigned, so this exits only once bs is null after the stop
			// pass.
			if (isEmpty(byEncoderParam) && isEmpty(bs)) {
				break;
			}
		} while (true);

		// Cancelling only blocks delivery; the recorder and encoder are still released below.
		if (!mIsCannel) {
			Message msg = mHandler.obtainMessage();
			msg.what = HANDLER_FLAG_SEND;
			msg.obj = byResult;
			mHandler.sendMessage(msg);
		}
		mAudioRecord.stop();
		mAudioRecord.release();
		mCaacEncoder.Close();
		mAudioRecord = null;
		// Set last, so a true value means the recorder and encoder have been shut down.
		mIsRealExit = true;
	}

	/**
	 * The loop sees this only after the current read and encode pass finishes.
	 */
	public void stopRecord() {
		mIsRecord = false;

	}

	public static interface OnAudioRecordListener {
		void onAudioRecord(byte[] bs);
	}
}
