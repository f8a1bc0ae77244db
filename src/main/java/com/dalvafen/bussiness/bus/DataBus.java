package com.dalvafen.bussiness.bus;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers requests for the app's local data by operation number, on a worker thread.
 */
public class DataBus {

    /** The voice answers the user recorded, as a JSON list of LocalAudioAnswerInfo. */
    public static final int OPERATION_LOCAL_AUDIO_ANSWERS = 57;
    /** Where recorded voice answers are kept, under the app's files dir. */
    public static final String AUDIO_ANSWER_DIR = "audio_answer";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void requestForResult(int operation, BusCallback callback) {
        EXECUTOR.execute(() -> {
            if (operation == OPERATION_LOCAL_AUDIO_ANSWERS) {
                callback.onDataAvailable(operation, new Gson().toJson(localAudioAnswers()), null);
            } else {
                callback.onDataAvailable(operation, null, new IOException("unknown operation " + operation));
            }
        });
    }

    /** The recorded answers, one per file, by file name; the name shown is the file name's stem. */
    private static List<LocalAudioAnswerInfo> localAudioAnswers() {
        File dir = new File(ApplicationHelper.getInstance().getContext().getFilesDir(), AUDIO_ANSWER_DIR);
        String[] names = dir.list();
        List<LocalAudioAnswerInfo> list = new ArrayList<>();
        if (names == null) {
            return list;
        }
        Arrays.sort(names);
        for (String name : names) {
            LocalAudioAnswerInfo info = new LocalAudioAnswerInfo();
            String stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            info.setAudioNameCN(stem);
            info.setAudioNameEN(stem);
            info.setFileName(new File(dir, name).getPath());
            info.setFromRecord(true);
            list.add(info);
        }
        return list;
    }
}
