/*
 * Runs speech recognition for a fragment and reports the top result through OnVoiceComplete.
 * start() fills an Intent from the default shared preferences via bindParams. It then either
 * listens in-process with the given SpeechRecognizer or launches a recognition activity with
 * REQUEST_UI. Both paths end in onResults; the activity path gets there through onActivityResult,
 * which forwards the result extras. The constructor registers this object as the recognizer's
 * listener, and onDestroy releases the recognizer.
 */
package com.tellario.android.component;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.tellario.android.utils.Logs;
import com.selritra.color.app.Apps;
import com.selritra.color.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public   class BaiduVoiceHelper implements RecognitionListener  {

    public static final String[] AVAILABLE_CHANNELS = new String[]{
            "huaweivip",
            "huawei",
            "110"
    };

    /**
     * Computed once when the class initializes, so Apps.INSTANCE must already know the channel by
     * then, and a later change is not seen.
     */
    public static final boolean isAvailable = Arrays.asList(AVAILABLE_CHANNELS).contains(Apps.INSTANCE.getChannel());


    // These are extra parameters you can use
    public static final String EXTRA_SAMPLE = "sample";
    public static final String EXTRA_INFILE = "infile";
    public static final String EXTRA_OUTFILE = "outfile";
    public static final String EXTRA_GRAMMAR = "grammar";
    public static final String EXTRA_LANGUAGE = "language";
    public static final String EXTRA_NLU = "nlu";
    public static final String EXTRA_VAD = "vad";
    public static final String EXTRA_PROP = "prop";
    public static final String EXTRA_OFFLINE_SLOT_DATA = "slot-data";
    public static final String EXTRA_OFFLINE_LM_RES_FILE_PATH = "lm-res-file-path";
    public static final String EXTRA_OFFLINE_ASR_BASE_FILE_PATH = "asr-base-file-path";
    public static final String EXTRA_OFFLINE_SLOT_NAME = "name";
    public static final String EXTRA_OFFLINE_SLOT_SONG = "song";
    public static final String EXTRA_OFFLINE_SLOT_ARTIST = "artist";
    public static final String EXTRA_OFFLINE_SLOT_APP = "app";
    public static final String EXTRA_OFFLINE_SLOT_USERCOMMAND = "usercommand";
    public static final String EXTRA_KWS_FILE = "kws-file";
    public static final String EXTRA_LICENSE_FILE_PATH = "license-file-path";
    public static final String EXTRA_RES_FILE = "res-file";
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_SECRET = "secret";
    public static final String EXTRA_SOUND_START = "sound_start";
    public static final String EXTRA_SOUND_END = "sound_end";
    public static final String EXTRA_SOUND_SUCCESS = "sound_success";
    public static final String EXTRA_SOUND_ERROR = "sound_error";
    public static final String EXTRA_SOUND_CANCEL = "sound_cancel";

    public static final int SAMPLE_16K = 16000;

    public static final int SAMPLE_8K = 8000;

    public static final String VAD_SEARCH = "search";
    public static final String VAD_INPUT = "input";

    /**
     * Request code for the activity path; onActivityResult acts only on results that carry this
     * code.
     */
    public static final int REQUEST_UI = 1;

    private final SpeechRecognizer mSpeechRecognizer;
    private final BaseFragment mContext;
    private OnVoiceComplete mOnVoiceComplete;

    public BaiduVoiceHelper(SpeechRecognizer speechRecognizer, BaseFragment context) {
        mSpeechRecognizer = speechRecognizer;
        mContext = context;
        // From here on, every RecognitionListener callback goes to this instance. Only onError and
        // onResults do any work.
        mSpeechRecognizer.setRecognitionListener(this);
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onError(int error) {
        // Known SpeechRecognizer codes get a Chinese label, and the numeric code is always
        // appended. For example, ERROR_NETWORK gives "网络问题:2" and an unknown code 11 gives ":11".
        // The message is only logged, and OnVoiceComplete is not told.
        StringBuilder sb = new StringBuilder();
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                sb.append("音频问题");
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                sb.append("没有语音输入");
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                sb.append("其它客户端错误");
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                sb.append("连接超时");
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                sb.append("网络问题");
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                sb.append("没有匹配的识别结果");
                break;
            case SpeechRecognizer.ERROR_SERVER:
                sb.append("服务端错误");
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                sb.append("权限不足");
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                sb.append("引擎忙");
                break;
        }
        sb.append(":" + error);
        String msg = sb.toString();
        Logs.INSTANCE.e("onError:" + msg);
    }

    @Override
    public void onResults(Bundle bundle) {
        // Only the first, highest-ranked candidate is passed on. A null or empty list, or no
        // listener, ends silently.
        ArrayList<String> list = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mOnVoiceComplete != null) {
            mOnVoiceComplete.onComplete(list.get(0));
        }
    }

    @Override
    public void onPartialResults(Bundle bundle) {

    }

    @Override
    public void onRmsChanged(float v) {

    }

    @Override
    public void onBufferReceived(byte[] bytes) {

    }

    @Override
    public void onEvent(int i, Bundle bundle) {

    }


    public void start() {
        Intent intent = new Intent();
        bindParams(intent);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext.getContext());
        String args = sp.getString("args", "");
        if (null != args) {
            intent.putExtra("args", args);
        }
        // The "api" preference picks the path. true listens directly through mSpeechRecognizer.
        // false, the default, starts an external recognition activity, and the fragment must
        // forward that activity's result to onActivityResult.
        if (sp.getBoolean("api", false)) {
            mSpeechRecognizer.startListening(intent);
        } else {
            intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
            mContext.startActivityForResult(intent, REQUEST_UI);
        }
    }


    /**
     * Copies recognizer settings from the default shared preferences into the intent. A string
     * setting keeps only the text before its first comma, trimmed, and is skipped when that is
     * empty. For example, a stored sample of "16000, 16k" becomes the integer 16000. The offline
     * base path and the slot data are added on every call.
     */
    public void bindParams(Intent intent) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext.getContext());

        if (sp.contains(EXTRA_INFILE)) {
            // Unlike the other string settings, infile is put even when the trimmed value is
            // empty.
            String tmp = sp.getString(EXTRA_INFILE, "").replaceAll(",.*", "").trim();
            intent.putExtra(EXTRA_INFILE, tmp);
        }

        // outfile and grammar are boolean preferences that switch on fixed paths.
        if (sp.getBoolean(EXTRA_OUTFILE, false)) {
            intent.putExtra(EXTRA_OUTFILE, "sdcard/outfile.pcm");
        }

        if (sp.getBoolean(EXTRA_GRAMMAR, false)) {
            intent.putExtra(EXTRA_GRAMMAR, "assets:///baidu_speech_grammar.bsg");
        }

        if (sp.contains(EXTRA_SAMPLE)) {
            String tmp = sp.getString(EXTRA_SAMPLE, "").replaceAll(",.*", "").trim();
            if (!"".equals(tmp)) {
                // A non-numeric value makes parseInt throw NumberFormatException out of bindParams
                // and start.
                intent.putExtra(EXTRA_SAMPLE, Integer.parseInt(tmp));
            }
        }

        if (sp.contains(EXTRA_LANGUAGE)) {
            String tmp = sp.getString(EXTRA_LANGUAGE, "").replaceAll(",.*", "").trim();
            if (!"".equals(tmp)) {
                intent.putExtra(EXTRA_LANGUAGE, tmp);
            }
        }

        if (sp.contains(EXTRA_NLU)) {
            String tmp = sp.getString(EXTRA_NLU, "").replaceAll(",.*", "").trim();
            if (!"".equals(tmp)) {
                intent.putExtra(EXTRA_NLU, tmp);
            }
        }

        if (sp.contains(EXTRA_VAD)) {
            String tmp = sp.getString(EXTRA_VAD, "").replaceAll(",.*", "").trim();
            if (!"".equals(tmp)) {
                intent.putExtra(EXTRA_VAD, tmp);
            }
        }

        // prop keeps the parsed text so the offline language-model path below can be chosen from
        // it. It stays null when the preference is absent or empty.
        String prop = null;
        if (sp.contains(EXTRA_PROP)) {
            String tmp = sp.getString(EXTRA_PROP, "").replaceAll(",.*", "").trim();
            if (!"".equals(tmp)) {
                intent.putExtra(EXTRA_PROP, Integer.parseInt(tmp));
                prop = tmp;
            }
        }


        intent.putExtra(EXTRA_OFFLINE_ASR_BASE_FILE_PATH, "/sdcard/easr/s_1"); // 设置离线资源文件
        // 设置特定语义资源
        if (null != prop) {
            final int pid = Integer.parseInt(prop);
            // Only pids 20000 and 10060 select an offline language-model file; any other pid adds
            // none.
            switch (pid) {
                case 20000:
                    intent.putExtra(EXTRA_OFFLINE_LM_RES_FILE_PATH, "/sdcard/easr/s_2_InputMethod");
                    break;
                // 导航
                case 10060:
                    intent.putExtra(EXTRA_OFFLINE_LM_RES_FILE_PATH, "/sdcard/easr/s_2_Navi");
                    break;
                default:
                    break;
            }
        }

        intent.putExtra(EXTRA_OFFLINE_SLOT_DATA, buildTestSlotData());

    }


    private void stop() {
        mSpeechRecognizer.stopListening();
    }


    private void cancel() {
        mSpeechRecognizer.cancel();
    }

    /**
     * 构建测试用的离线语法槽数据
     */
    private String buildTestSlotData() {
        // Builds one JSON object whose five keys match the EXTRA_OFFLINE_SLOT_* values, each
        // holding a two-item array of fixed words, and returns it as a string. A JSONException is
        // only logged, and the keys added before it are kept.
        JSONObject slotData = new JSONObject(); //总数据
        JSONArray name = new JSONArray().put("李涌泉").put("郭下纶"); // 名词类

        JSONArray song = new JSONArray().put("七里香").put("发如雪"); // 歌名类

        JSONArray artist = new JSONArray().put("周杰伦").put("李世龙"); // 歌手类

        JSONArray app = new JSONArray().put("手机百度").put("百度地图"); // APP名类

        JSONArray usercommand = new JSONArray().put("关灯").put("开门"); // 控制类

        try {
            slotData.put("name", name);
            slotData.put("song", song);
            slotData.put("artist", artist);
            slotData.put("app", app);
            slotData.put("usercommand", usercommand);
        } catch (JSONException e) {
            Logs.INSTANCE.e(e);
        }

        return slotData.toString();
    }

    /**
     * Handles only REQUEST_UI. A result that is not RESULT_OK, a missing intent or missing extras
     * is ignored, and otherwise the extras are handled like a recognizer results bundle.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_UI == requestCode) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (data == null) {
                return;
            }
            if (data.getExtras() == null) {
                return;
            }
            Bundle results = data.getExtras();
            onResults(results);
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops results from being
     * delivered.
     */
    public void setOnVoiceComplete(OnVoiceComplete onVoiceComplete) {
        mOnVoiceComplete = onVoiceComplete;
    }


    /**
     * SpeechRecognizer cannot be used after destroy, so the helper must not be started again.
     */
    public void onDestroy() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }
    }

    public interface OnVoiceComplete {
        void onComplete(String result);
    }

    /**
     * Returns the channel check made when the class loaded.
     */
    public static boolean isShowVoice() {
        return isAvailable;
    }
}
