/*
 *	Type of AppState.settings; nothing reads a member of it.
 */
public class Settings {
}
