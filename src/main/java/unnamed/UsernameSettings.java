package unnamed;

/** The name format of the current login. */
public class UsernameSettings {
	static LoginType format = LoginType.TYPE_DEFAULT;
}
