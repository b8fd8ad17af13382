package com.dalvetor.project.widget.chat.widget;

/**
 * Input side of the chat screen. The function panel (ChatFunctionFragment) hands what it
 * produces to the input through InputActionListener.
 */
public class EmotionInputDetector {

    public interface InputActionListener {
        /**
         * A picked or captured photo, as a local file path, ready to send.
         */
        void onGetImage(String path);
    }
}
