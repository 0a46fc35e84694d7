package com.tellario.android.ui.editor.executor;

import android.content.Context;

import com.tellario.android.model.diary.Diary;
import com.tellario.android.model.diary.DiaryResponse;

import net.evtatec.observable.Observable;

import java.io.File;

/**
 * Where the editor's executors (draft, local save, publish) find what they save: the diary being
 * edited, its content and the snapshot of its page (the editor screen answers).
 */
public interface ExecutorFinder {

    String findId();

    String findShowDate();

    String findTitle();

    Diary findContent();

    Observable<File> findSnapshot();

    Context findContext();

    DiaryResponse findResponse();

    boolean findHasUploadFailElements();
}
