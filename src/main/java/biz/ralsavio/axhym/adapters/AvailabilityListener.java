/*
 * Callback interface for reporting changes in survey and video availability.
 */
package biz.ralsavio.axhym.adapters;

public interface AvailabilityListener {
    void OnSurveyAvailableChange(boolean isAvailable);
    void OnVideoAvailableChange(boolean isAvailable);
}
