package stub;

/** Backend stand-in: the Start area's endpoints. */
class StartRoutes {

	static void register(Backend b) {
	}
}
