// Stands in for the Vimeo extractor library (uk.breedrapps.vimeoextractor), which is not served.
package uk.breedrapps.vimeoextractor;

/**
 * Receives the outcome of one extraction, on a background thread.
 */
public interface OnVimeoExtractionListener {

    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);
}
