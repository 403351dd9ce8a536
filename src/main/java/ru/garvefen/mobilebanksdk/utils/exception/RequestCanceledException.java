package ru.garvefen.mobilebanksdk.utils.exception;

import java.io.IOException;

/**
 * Эта ошибка бросаетя когда запрос бы отменен
 */
public class RequestCanceledException extends IOException {

}
