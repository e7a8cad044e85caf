/*
 * Contract the service threads report through: one result array on success, or an error.
 */
package cl.seldenex.services;

public interface CallbackService {
    public abstract void loadService(ObjectService[] result);
    public abstract void errorService();
}
