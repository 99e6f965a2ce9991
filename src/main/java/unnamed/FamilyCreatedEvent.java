package unnamed;

/**
 * Posted when the user created a home.
 */
public class FamilyCreatedEvent {
}
