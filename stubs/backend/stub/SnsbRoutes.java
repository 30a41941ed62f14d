package stub;

/** Backend stand-in: the Snsb area's endpoints. */
class SnsbRoutes {

	static void register(Backend b) {
	}
}
