package stub;

/** Backend stand-in: the MemberCard area's endpoints. */
class MemberCardRoutes {

	static void register(Backend b) {
	}
}
