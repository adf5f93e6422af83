/*
 * Keeps one process-wide text-to-speech engine behind a singleton. init creates the engine once,
 * and the engine's asynchronous onInit callback marks it available or discards it. Until that
 * callback reports success, speech does nothing and returns false. close stops and releases the
 * engine and resets availability, so a later init builds a new one.
 */
package com.tcs.mobile.fretado.facade;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;

import br.com.aldazo.mobile.log.USWLog;

public class SpeechFacade implements OnInitListener {

    private static final SpeechFacade instance = new SpeechFacade();

    /**
     * Set only by onInit and cleared by close, and it gates every call to speech.
     */
    private boolean avaliable;
    private TextToSpeech service;

    private String lastPhrase;

    private SpeechFacade() { }

    public static SpeechFacade getInstance() {
        return instance;
    }

    @Override
    public void onInit(int status) {
        // On failure the engine is discarded, so the next init call can try again.
        this.avaliable = status == TextToSpeech.SUCCESS;

        if (!this.avaliable) {
            service = null;
        }
    }

    public void init(Context context) {
        USWLog.info("Connecting to TTS Service...");

        // Calling this again while an engine exists does nothing.
        if (service == null) {
            service = new TextToSpeech(context, this);
            USWLog.info("Default engine: " + service.getDefaultEngine());
        }
    }

    public void close() {
        USWLog.info("Disconecting from TTS Service...");
        // Clearing service and the availability flag lets init create a fresh engine and stops
        // speech until onInit succeeds again.
        if (service != null) {
            service.stop();
            service.shutdown();
            service = null;
            avaliable = false;
            USWLog.info("...disconected from TTS Service");
        }
    }

    /**
     * Speaking runs on a new thread, so the return value only reports availability, not whether
     * the phrase was spoken.
     */
    public boolean speech(final String phrase) {
        if (avaliable) {
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // QUEUE_ADD plays the phrase after any already queued instead of
                            // interrupting them.
                            service.speak(phrase, TextToSpeech.QUEUE_ADD, null);
                        } catch (Exception e) {
                        	USWLog.warn("Erro ao executar Speech: " + e.getMessage());
                        }
                    }
                }).start();
            } catch (Exception e) {
               USWLog.error("Erro no servico Speech: " + e.getMessage(), e);
            }

            // Recorded only while the engine is available, whether or not the background speak
            // succeeds.
            lastPhrase = phrase;
        }

        return avaliable;
    }

}
