package stub;

/** Backend stand-in: the Push area's endpoints. */
class PushRoutes {

	static void register(Backend b) {
	}
}
