// Stand-in for a social provider's sign-in page (the Twitter / Facebook SDK's own screen; not part of
// the first commit): the user types the provider account and signs in, or cancels. The result carries
// the token of the account signed in.
package standin.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignInActivity extends Activity {
    public static final String EXTRA_PROVIDER = "provider";
    public static final String EXTRA_TOKEN = "token";

    public EditText account;
    public TextView error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String provider = getIntent().getStringExtra(EXTRA_PROVIDER);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(48, 48, 48, 48);
        TextView title = new TextView(this);
        title.setText("Sign in to " + provider.substring(0, 1).toUpperCase() + provider.substring(1));
        account = new EditText(this);
        account.setHint("Account");
        error = new TextView(this);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            String token = SocialSignIn.signIn(provider, account.getText().toString().trim());
            if (token == null) {
                error.setText("No such account");
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, token));
            finish();
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        page.addView(title);
        page.addView(account);
        page.addView(error);
        page.addView(signIn);
        page.addView(cancel);
        setContentView(page);
    }
}
