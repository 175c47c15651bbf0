package ir.quanoren.quanorenApp.jobs;

import org.junit.Test;
import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.Activity.MainTest;
import static org.junit.Assert.*;

public class SmokeTest extends AppTest {
    @Test
    public void signsIn() throws Exception {
        MainTest main = signIn("09121234567");
        assertNotNull(main);
    }
}
