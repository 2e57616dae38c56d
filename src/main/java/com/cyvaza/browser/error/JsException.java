package com.cyvaza.browser.error;

public class JsException {

    private int code;
    private String message;

    public JsException(){}

    public JsException(int code){
        this.code=code;
        this.message=JsExceptionHelper.getMessage(code);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
