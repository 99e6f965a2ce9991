package unnamed;

/** Event: the user's profile (name, avatar) changed. */
public class PersonalInfoChangedEvent {
}
