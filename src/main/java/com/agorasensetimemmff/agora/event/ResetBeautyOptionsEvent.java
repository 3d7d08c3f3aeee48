package com.agorasensetimemmff.agora.event;

/**
 * The beauty options dialog asks for the saved settings back.
 */
public class ResetBeautyOptionsEvent {
}
