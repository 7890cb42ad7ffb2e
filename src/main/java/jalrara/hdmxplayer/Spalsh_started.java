/*
 * Start screen whose button opens MainActivity. It doesn't finish itself, so back from
 * MainActivity returns here.
 */
package jalrara.hdmxplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class Spalsh_started extends AppCompatActivity {

    Button btnstart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh_started);

        btnstart=findViewById(R.id.btnstarts);
        btnstart.setOnClickListener(new StartClickListener());

    }


    class StartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
           // Each tap starts a new MainActivity instance.
           startActivity(new Intent(Spalsh_started.this,MainActivity.class));
        }
    }
}
