// Stand-in for AndEngine's TMX extension: thrown when a .tmx asset cannot be read or parsed.
package org.andengine.extension.tmx.util.exception;

public class TMXLoadException extends Exception {
    public TMXLoadException(Throwable pCause) {
        super(pCause);
    }
}
