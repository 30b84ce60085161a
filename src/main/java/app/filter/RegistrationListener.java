package app.filter;

/**
 * The screen that a registrations table (RegistrationListAdapter) belongs to.
 */
public interface RegistrationListener {
}
