/*
 * Receives exactly one of the two callbacks for each delivered request, never both.
 */
package com.bradanor.velocityweather.Core.Requests;

/**
 * Gets the outcome of a {@link TextProductRequest} on the main thread.
 */
public interface TextProductRequestHandler<T> {
    void onSuccess(T result);

    /**
     * No connection, an error status, or an answer that is not the expected product.
     */
    void onFailure(Exception error);
}
