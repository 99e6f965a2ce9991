package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that hosts fragments (the support fragment manager of AndroidX).
 */
public class HostActivity extends AppCompatActivity {
}
